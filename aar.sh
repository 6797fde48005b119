#!/bin/sh
# Unpacks each AAR (classes into target/classes, res/ for aapt), then makes R and the resources apk
# with aapt, and tells Robolectric where they are.
set -e
T=$(pwd)/target
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES="" PKGS=""
for aar in $(echo "$1" | tr ':' ' '); do
  d="$T/aar/$(basename "$aar" .aar)"
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"; done
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  case "$pkg" in me.dm7.barcodescanner.zxing|me.dm7.barcodescanner.zbar) ;; *) PKGS="$PKGS:$pkg" ;; esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -J "$T/generated-sources/r" -F "$T/res.ap_" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${PKGS#:}"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$T/res.ap_
android_custom_package=com.cyrivik.courierapp
EOF
