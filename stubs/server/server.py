#!/usr/bin/env python3
"""Stands in for the company's REST server, which is not had here.

Keeps riders, zones, shipments, DRSs, pickup collections and their AWBs, uploads, PODs, locations
and device ids in memory, starting from seed.json beside this file, and answers every address in
the app's Urls (plus DRSByNo and SkyBillId) from that state. Each request is logged to stderr
with its body. Usage: python3 stubs/server/server.py [port]   (default 8088)
"""
import base64
import binascii
import datetime
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json")) as f:
    S = json.load(f)
SHIP = {s["prefix"] + s["number"]: dict(s, drs=None, state=None) for s in S["shipments"]}
for d in S["drs"]:
    for awb in d["awbs"]:
        SHIP[awb].update(drs=d["drsNo"], state="pending")
UPLOADS, DEVICES, LOCATIONS = {}, {}, []


def ships(drs, state=None):
    return [s for s in SHIP.values() if s["drs"] == drs and (state is None or s["state"] == state)]


def drs_of(rider):
    return [d for d in S["drs"] if d["riderId"] == rider]


def detail_row(s):
    date = next(d["date"] for d in S["drs"] if d["drsNo"] == s["drs"])
    keys = ("prefix", "number", "sid", "name", "area", "consignername", "address", "contact", "cname", "mob", "totalamount")
    return dict({k: s[k] for k in keys}, date=date)


def envelope(key, rows):
    return {key: {"status": rows is not None, "response": rows or []}}


def search(rider, match, what):
    rows = [detail_row(s) for d in drs_of(rider) for s in ships(d["drsNo"], "pending") if match(s)]
    if rows:
        return {"status": True, "response": rows, "message": ""}
    return {"status": False, "response": [], "message": "No pending shipment for " + what}


def drs_status(d):
    if not d["confirmed"]:
        return "Not Started"
    return "Started" if ships(d["drsNo"], "pending") else "Completed"


def find_drs(no):
    return next((d for d in S["drs"] if str(d["drsNo"]) == no), None)


def get(p):
    name = p[0]
    if name == "CheckVersion":
        return {"status": True, "message": S["version"]}
    if name == "LeftAwbCount":
        left = sum(len(ships(d["drsNo"], "pending")) for d in drs_of(p[1]))
        return {"LeftAwbCountResult": {"status": True, "message": str(left)}}
    if name == "DRSCollectionByDateNoWing":
        rows = []
        for d in drs_of(p[3]):
            if p[1] <= d["date"] < p[2]:
                rows.append({"drsNum": str(d["drsNo"]), "awbleft": str(len(ships(d["drsNo"], "pending"))),
                             "awbCompleted": str(len(ships(d["drsNo"], "delivered"))),
                             "completed": "false" if ships(d["drsNo"], "pending") else "true",
                             "totalCOD": "%.2f" % sum(float(s["totalamount"]) for s in ships(d["drsNo"]))})
        return envelope("DRSCollectionByDateNoWingResult", rows)
    if name in ("drsdetailnowing", "drsdetaildonenowing", "DRSDetailsForDriver"):
        d = find_drs(p[-2])
        if name == "DRSDetailsForDriver" and d and d["riderId"] != p[1]:
            d = None
        key = {"drsdetailnowing": "DRSDetailNoWingResult", "drsdetaildonenowing": "DRSDetailsDoneNoWingResult",
               "DRSDetailsForDriver": "DRSDetailsForDriverResult"}[name]
        state = "delivered" if name == "drsdetaildonenowing" else "pending"
        return envelope(key, d and [detail_row(s) for s in ships(d["drsNo"], state)])
    if name == "DRSByNo":
        d = find_drs(p[1])
        return envelope("DRSCollectionByDateResult", d and [{"awbleft": s["prefix"] + s["number"], "dDatetime": d["date"]}
                                                            for s in ships(d["drsNo"], "pending")])
    if name in ("DRSStatus", "DRSConfirmSMS"):
        d = find_drs(p[1])
        if d is None:
            return {"status": False, "message": "No DRS " + p[1]}
        if name == "DRSConfirmSMS":
            d["confirmed"] = True
            return {"status": True, "message": "SMS sent to %d consignees" % len(ships(d["drsNo"], "pending"))}
        return {"status": True, "message": drs_status(d)}
    if name == "DrsByAWB":
        return search(p[3], lambda s: s["prefix"] == p[1] and s["number"] == p[2], "AWB " + p[1] + p[2])
    if name == "DrsByRefNo":
        return search(p[2], lambda s: s["refno"] == p[1], "reference " + p[1])
    if name == "DrsByMobileNo":
        return search(p[2], lambda s: p[1] in (s["mob"], s["contact"]), "mobile " + p[1])
    if name == "SkyBillId":
        s = SHIP.get(p[1] + p[2])
        return {"status": s is not None, "message": s["sid"] if s else "Unknown AWB " + p[1] + p[2]}
    if name == "GetDrsZones":
        return {"GetDrsZonesResult": [{"id": z["id"], "name": z["name"]} for z in S["zones"]]}
    if name == "GetDrsAreas":
        return {"GetDrsAreasResult": next((z["areas"] for z in S["zones"] if str(z["id"]) == p[1]), [])}
    if name == "UpdateLocationGps":
        LOCATIONS.append({"rider": p[1], "lat": float(p[2]), "lng": float(p[3]), "order": p[4]})
        return {"status": True, "message": "Location saved"}
    if name == "GetPickups":
        rows = [a for a in S["pickupAwbs"] if a["refno"] == p[1]]
        keys = ("awb", "weight", "l", "w", "h", "vol", "destination", "service")
        return {"status": bool(rows), "message": "^".join("|".join(a[k] for k in keys) for a in rows) if rows
                else "No AWBs for reference " + p[1]}
    return None


def save_drs(b):
    open_drs = [d for d in drs_of(b["riderId"]) if ships(d["drsNo"], "pending")]
    if open_drs:
        return {"status": False, "drsNo": -open_drs[0]["drsNo"], "message": "Drs already exists for rider"}
    if not b.get("vehicleNo", "").strip() or not b.get("awbNumbers"):
        return {"status": False, "drsNo": 0, "message": "Vehicle number and AWBs are required"}
    for awb in b["awbNumbers"]:
        if awb not in SHIP or SHIP[awb]["state"] == "pending" or SHIP[awb]["state"] == "delivered":
            return {"status": False, "drsNo": 0, "message": "AWB " + awb + " cannot be assigned"}
    no = max([d["drsNo"] for d in S["drs"]] + [1000]) + 1
    S["drs"].append({"drsNo": no, "riderId": b["riderId"], "date": datetime.date.today().isoformat(),
                     "vehicleNo": b["vehicleNo"], "zone": b["drsZoneId"], "area": b["drsAreaId"],
                     "awbs": b["awbNumbers"], "confirmed": False})
    for awb in b["awbNumbers"]:
        SHIP[awb].update(drs=no, state="pending")
    return {"status": True, "drsNo": no, "message": "DRS created"}


def update_pod(b):
    s = SHIP.get((b.get("skyBillPrefix") or "") + (b.get("skybillNo") or ""))
    if s is None or s["state"] != "pending":
        return "Shipment is not pending"
    if b.get("exception"):
        s.update(state="failed", pod=b)
        return None
    if not (b.get("recipent") or "").strip():
        return "Receiver name is required"
    if b.get("signaturePath") not in UPLOADS or (b.get("eidImagePath") and b["eidImagePath"] not in UPLOADS):
        return "Signature is required"
    s.update(state="delivered", pod=b)
    return None


def upload(b):
    try:
        data = base64.b64decode(b["photoasBase64"], validate=True)
    except (binascii.Error, KeyError, TypeError):
        return {"status": False, "message": "Image is not base64"}
    if not data:
        return {"status": False, "message": "Image is empty"}
    path = "uploads/" + b["photoName"]
    UPLOADS[path] = data
    return {"status": True, "message": path}


def save_pickup(b, by_ref):
    awb = b["skybillno"] if by_ref else b["skybillprefix"] + b["skybillno"]
    if not awb.strip() or not any(str(c["refno"]) == b["refno"] for c in S["collections"]):
        return {"status": False, "message": "Reference and AWB are required"}
    if any(a["awb"] == awb and a["refno"] == b["refno"] for a in S["pickupAwbs"]):
        return {"status": False, "message": awb + " is already entered"}
    S["pickupAwbs"].append({"refno": b["refno"], "awb": awb, "weight": b["weight"], "l": "0", "w": "0", "h": "0",
                            "vol": "0", "destination": b["destination"], "service": b["service"],
                            "pieces": b["pieces"], "name": b["name"]})
    return {"status": True, "message": awb + " saved"}


def post(name, b):
    if name == "AuthUser":
        r = next((r for r in S["riders"] if r["username"] == b.get("username") and r["password"] == b.get("password")), None)
        return {"AuthUserResult": {"status": r is not None, "RiderId": r["id"] if r else "",
                                   "message": "Welcome" if r else "Invalid user name or password"}}
    if name == "SaveDrs":
        return save_drs(b)
    if name == "UploadImage":
        return upload(b)
    if name == "UpdatePod":
        error = update_pod(b)
        return {"UpdatePodResult": {"status": error is None, "message": error or
                                    ("Attempt recorded" if b.get("exception") else "POD saved")}}
    if name == "PickupCollections":
        rows = [c for c in S["collections"] if c["riderid"] == b["riderid"] and b["startdate"] <= c["date"] <= b["enddate"]]
        return {"status": True, "response": rows}
    if name == "UpdatePickupStatus":
        c = next((c for c in S["collections"] if c["CollectionID"] == b["collectionId"] and c["refno"] == b["refno"]), None)
        if c is None or b["status"] not in ("F", "D", "C"):
            return {"status": False, "message": "Status not updated"}
        c.update(DispatchStatus=b["status"], REMAKRS=b["reason"])
        return {"status": True, "message": "Status updated for reference %d" % c["refno"]}
    if name == "SaveCheckin":
        a = next((a for a in S["pickupAwbs"] if a["awb"] == b["prefix"] + b["number"]), None)
        if a is None:
            return {"status": False, "message": "AWB not in pickup"}
        a.update(checkedIn=b["id"])
        return {"status": True, "message": a["awb"] + " checked in"}
    if name in ("SavePickup", "SavePickupByRefNo"):
        return save_pickup(b, name == "SavePickupByRefNo")
    if name == "SaveDeviceId":
        DEVICES[b["riderId"]] = b["deviceId"]
        return {"status": True, "message": "Device saved"}
    return None


class Handler(BaseHTTPRequestHandler):
    def answer(self, reply):
        body = json.dumps(reply).encode()
        self.send_response(404 if reply is None else 200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        try:
            self.answer(get([unquote(x) for x in self.path.strip("/").split("/")]))
        except (IndexError, ValueError):
            self.answer(None)

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()
        self.log_message("POST %s %s", self.path, body[:1000])
        try:
            self.answer(post(self.path.strip("/"), json.loads(body)))
        except (KeyError, TypeError, ValueError):
            self.answer(None)


if __name__ == "__main__":
    server = ThreadingHTTPServer(("localhost", int(sys.argv[1]) if len(sys.argv) > 1 else 8088), Handler)
    print("listening on port %d" % server.server_address[1], flush=True)
    server.serve_forever()
