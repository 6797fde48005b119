/*
 * Collects proof of delivery for one airway bill. The courier types the receiver's name, may
 * photograph an ID card and must capture a signature; each image is kept as a base64 Photo. Saving
 * runs as a chain: the ID photo upload (if any) finishes and then starts the signature upload,
 * whose onPostExecute starts a thread that submits the record through SavePOD. That thread uses
 * the server paths that the uploads wrote into eidPath and signaturePath, so the order matters.
 * After submitting, one GPS fix is reported, and the screen closes only if the server accepted the
 * record.
 */
package com.cyrivik.courierapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cyrivik.courierapp.HelperMethod.MyPreference;
import com.cyrivik.courierapp.Internet.SavePOD;
import com.cyrivik.courierapp.Internet.Urls;
import com.cyrivik.courierapp.Models.GeneralModel;
import com.cyrivik.courierapp.Models.Photo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class PODActivity extends BaseActivity {

    /**
     * onActivityResult uses these two request codes to tell the camera result (5) from the
     * signature screen result (4).
     */
    private static final int SELECT_PICTURE_REQUEST_CODE = 5;
    private static final int SIGNATURE_REQUEST_CODE = 4;
    /**
     * awbNo and sid come from the launching Intent. fullName is read when save is pressed and sent
     * with the POD record.
     */
    private String fullName, awbNo, sid;
    /**
     * Encoded images waiting to be uploaded. idPic stays null when no photo was taken, while
     * signaturePic must be set before saving is allowed.
     */
    private Photo idPic, signaturePic;
    EditText fullNameEd;
    /**
     * File Uri given to the camera as EXTRA_OUTPUT. It is kept so the captured file can be read
     * back when the result arrives.
     */
    Uri pictureUri;
    ProgressBar progressBar;
    LinearLayout saveBtn;

    /**
     * Messages returned by the image uploads, later passed to SavePOD as the stored locations of
     * the ID and signature images. Each is null until its upload succeeds.
     */
    String signaturePath, eidPath;

    /**
     * The last ID photo after JPEG compression and before base64 encoding.
     */
    byte[] photoasbytearray = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pod);
        showLogo();
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);

        Intent caller = getIntent();
        // awbNo is later split at index 4, so it needs at least four characters or the substring
        // call during submission throws.
        awbNo = caller.getStringExtra("awbNo");
        sid = caller.getStringExtra("sid");

        EditText awbText = (EditText) findViewById(R.id.awbNoEditText);
        awbText.setText(awbNo);

        fullNameEd = (EditText) findViewById(R.id.fullNameTxt);

        saveBtn = (LinearLayout) findViewById(R.id.saveBtnPOD);

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name needs at least five characters, so "Ali" is rejected. The signature is
                // required but the ID photo is optional.
                fullName = fullNameEd.getText().toString();
                if (fullName == null || fullName.length() < 5) {
                    Toast.makeText(PODActivity.this, "Name is too short!", Toast.LENGTH_SHORT).show();
                } else if (signaturePic == null) {
                    Toast.makeText(PODActivity.this, "Signature must be uploaded!", Toast.LENGTH_LONG).show();
                } else {
                    // Hiding the button stops a second submission while the upload chain runs. It
                    // becomes visible again once SavePOD's answer is shown.
                    saveBtn.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                    uploadIDPic();
                }
            }
        });
    }

    /**
     * Opens the scanner with startActivity, not startActivityForResult, so nothing scanned comes
     * back to this screen.
     */
    public void GetBarcode(View view) {
        Intent intent = new Intent(PODActivity.this, ScannerActivity.class);
        startActivity(intent);
    }

    /**
     * The signature screen is expected to return the drawn image as a byte array extra named
     * "image".
     */
    public void GetUserSignature(View view) {
        Intent intent = new Intent(PODActivity.this, SignatureActivity.class);
        startActivityForResult(intent, SIGNATURE_REQUEST_CODE);
    }

    public void openImageIntent(View v) {

        // Determine Uri of camera image to save.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera writes to a file named "image", on external storage if it is mounted and
        // otherwise in the app cache. The path is always the same, so each new photo overwrites
        // the previous one.
        File root;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            root = new File(Environment.getExternalStorageDirectory(), "image");
        } else {
            root = new File(getCacheDir(), "image");
        }
        pictureUri = Uri.fromFile(root);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, SELECT_PICTURE_REQUEST_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result carries no image data, so the picture is read back from the pictureUri
        // that openImageIntent set.
        if (resultCode == RESULT_OK && requestCode == SELECT_PICTURE_REQUEST_CODE) {
            ImageView imageView = (ImageView) findViewById(R.id.imageView16);
            if (pictureUri == null) {
                Toast.makeText(PODActivity.this, "Error", Toast.LENGTH_SHORT).show();
                imageView.setImageResource(R.drawable.id_card_red);
            } else {
                Bitmap bitmap;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), pictureUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(PODActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    imageView.setImageResource(R.drawable.id_card_red);
                    return;
                }

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 20 keeps the base64 payload small, since the whole image travels inside
                // one JSON string.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 20, stream);
                photoasbytearray = stream.toByteArray();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HHmm");
                String currentDateandTime = sdf.format(new Date());

                Photo ph = new Photo();
                String encodedImage = Base64.encodeToString(photoasbytearray, Base64.NO_WRAP);
                ph.photoasBase64 = encodedImage;
                // The name is the minute-precision timestamp, the sid and an "_e" suffix, as in
                // yyyy-MM-dd_HHmm_<sid>_e.jpeg. Signatures get "_s.png" instead.
                ph.photoName = currentDateandTime + "_" + sid + "_e.jpeg";
                idPic = ph;

                imageView.setImageResource(R.drawable.id_card_green);
            }
        }

        // This branch does not check resultCode. A cancelled signature screen that returns no
        // Intent therefore lands in the error branch, which also brings the save controls back.
        if (requestCode == SIGNATURE_REQUEST_CODE) {
            ImageView imageView = (ImageView) findViewById(R.id.imageView15);
            if (data == null) {
                Toast.makeText(PODActivity.this, "Error", Toast.LENGTH_SHORT).show();
                imageView.setImageResource(R.drawable.signature1_red);
                progressBar.setVisibility(View.GONE);
                saveBtn.setVisibility(View.VISIBLE);
            } else {
                // The returned bytes are encoded as they are, with no recompression.
                byte[] byteArray = data.getByteArrayExtra("image");
                Photo ph = new Photo();
                String encodedImage = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                ph.photoasBase64 = encodedImage;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HHmm");
                String currentDateandTime = sdf.format(new Date());
                ph.photoName = currentDateandTime + "_" + sid + "_s.png";
                signaturePic = ph;

                imageView.setImageResource(R.drawable.signature1_green);
            }
        }
    }

    /**
     * First step of the save chain. With no ID photo it goes straight to the signature upload, and
     * eidPath keeps its earlier value (null if no ID upload has succeeded).
     */
    private void uploadIDPic() {
        progressBar.setVisibility(View.VISIBLE);
        if (idPic == null) {
            uploadSignPic();
        } else {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // The network call runs on the AsyncTask worker thread; only the icon
                        // changes are posted to the UI thread.
                        final GeneralModel mod = sendToServerHttp(idPic);

                        final ImageView eidImage = (ImageView) findViewById(R.id.imageView16);
                        if (mod != null && mod.getStatus()) {
                            // On success the message is the server-side location of the stored
                            // image, not text for the user.
                            eidPath = mod.getMessage();
                            PODActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    eidImage.setImageResource(R.drawable.id_card_green);
                                }
                            });
                        } else {
                            PODActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    eidImage.setImageResource(R.drawable.id_card_red);
                                }
                            });
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    PODActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadSignPic();
                        }
                    });
                }
            }.execute();
        }

    }

    private void uploadSignPic() {

        // Second step: doInBackground uploads the signature, then onPostExecute reads the cash
        // amount and submits the POD record on a plain thread.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Without a stored signature nothing is submitted, and the save controls come
                // back for another try.
                if (signaturePath == null) {
                    Toast.makeText(PODActivity.this, "Signature upload failed!", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    saveBtn.setVisibility(View.VISIBLE);
                    return;
                }

                final EditText cashTxt = (EditText) findViewById(R.id.cashTxt);
                double cash;
                // Blank or whitespace-only input counts as 0.0. Any other text must parse as a
                // double; if it doesn't, nothing is submitted and the save controls come back.
                if (cashTxt.getText().toString().trim().isEmpty())
                    cash = 0.0;
                else {
                    try {
                        cash = Double.parseDouble(cashTxt.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(PODActivity.this, "Cash amount is not a number!", Toast.LENGTH_LONG).show();
                        progressBar.setVisibility(View.GONE);
                        saveBtn.setVisibility(View.VISIBLE);
                        return;
                    }
                }

                final double cashAmount = cash;
                // SavePOD's result is awaited with get(), which blocks, so this work runs on its
                // own thread instead of the UI thread.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String currentDate = DateFormat.format("HH:mm", new Date()).toString();
                        // The first four characters of the AWB number are the prefix, the rest is the bill number
                        String prefix = awbNo.substring(0, 4);
                        // For example, "ABCD123456" gives the prefix "ABCD" and the bill number
                        // "123456".
                        String skyBillNo = awbNo.substring(4, awbNo.length());
                        try {
                            // Sends the name, the split AWB, the time as HH:mm, both image paths
                            // from the earlier uploads, the sid, the getDName value from
                            // MyPreference and the parsed cash amount.
                            final GeneralModel mod = new SavePOD(Urls.UPDATEPOD, fullName, skyBillNo, prefix, currentDate, eidPath, signaturePath, sid, new MyPreference(PODActivity.this).getDName(), "", cashAmount).execute().get();
                            PODActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The server message is shown for both acceptance and
                                    // rejection; with no reply at all, "Error!".
                                    Toast.makeText(PODActivity.this, mod == null ? "Error!" : mod.getMessage(), Toast.LENGTH_SHORT).show();
                                    progressBar.setVisibility(View.GONE);
                                    saveBtn.setVisibility(View.VISIBLE);
                                    String orderNo = "POD - " + awbNo;
                                    // The GPS report is sent after every submission, accepted or
                                    // not. Its listener runs on a new HandlerThread looper, so
                                    // onLocationChanged and its blocking OkHttp call stay off the
                                    // main thread; the thread ends once the fix is reported.
                                    LocationManager mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                                    final HandlerThread handlerThread = new HandlerThread("location");
                                    handlerThread.start();
                                    mLocationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, new LocationListener() {
                                        @Override
                                        public void onLocationChanged(Location location) {
                                            OkHttpClient client = new OkHttpClient();
                                            // The URL is UPDATELOCATIONGPS followed by the stored
                                            // detail, latitude, longitude and "POD - " plus the
                                            // AWB number, separated by "/". The response is
                                            // closed unread.
                                            Request request = new Request.Builder()
                                                    .url(Urls.UPDATELOCATIONGPS + new MyPreference(getBaseContext()).getDetail() + "/" +
                                                            location.getLatitude() + "/" +
                                                            location.getLongitude() + "/" +
                                                            orderNo
                                                    )
                                                    .build();
                                            try {
                                                client.newCall(request).execute().close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            handlerThread.quit();
                                        }

                                        @Override
                                        public void onStatusChanged(String provider, int status, Bundle extras) {

                                        }

                                        @Override
                                        public void onProviderEnabled(String provider) {

                                        }

                                        @Override
                                        public void onProviderDisabled(String provider) {

                                        }
                                    }, handlerThread.getLooper());
                                    // Only an accepted record closes the screen with RESULT_OK. On
                                    // rejection or no reply the user stays here with the save
                                    // button visible again to retry.
                                    if (mod != null && mod.getStatus()) {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    }
                });
                t.start();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Cleared first, so a failed upload never submits the path of an earlier one.
                signaturePath = null;
                try {
                    final GeneralModel mod = sendToServerHttp(signaturePic);

                    final ImageView sigImage = (ImageView) findViewById(R.id.imageView15);
                    if (mod != null && mod.getStatus()) {
                        signaturePath = mod.getMessage();
                        PODActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sigImage.setImageResource(R.drawable.signature1_green);
                            }
                        });
                    } else {
                        PODActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sigImage.setImageResource(R.drawable.signature1_red);
                            }
                        });
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();

    }

    /**
     * Posts one Photo to UPLOADIMG as a JSON body with photoName and photoasBase64, then copies
     * the reply's status and message into a GeneralModel.
     */
    private GeneralModel sendToServerHttp(Photo photo) throws UnsupportedEncodingException {

        HttpClient httpClient = new DefaultHttpClient();
        // Ten seconds, and it applies only to opening the connection.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 1000 * 10);
        GeneralModel model;

        String jsonString = "{\"photoName\":\"" + photo.photoName + "\"," +
                "\"photoasBase64\":\"" + photo.photoasBase64 + "\"}";

        try {
            HttpPost httpPost = new HttpPost(Urls.UPLOADIMG);
            StringEntity se = new StringEntity(jsonString);
            se.setContentType(new BasicHeader("Content-Type", "application/json"));
            httpPost.setEntity(se);
            HttpResponse httpResponse = httpClient.execute(httpPost);

            if (httpResponse != null) {
                String responseBody = IOUtils.toString(httpResponse.getEntity()
                        .getContent(), "UTF-8");
                JSONObject obj = new JSONObject(responseBody);
                model = new GeneralModel();

                model.setStatus(obj.getBoolean("status"));
                model.setMessage(obj.getString("message"));

            } else {
                model = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            model = null;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return model;
    }


}
