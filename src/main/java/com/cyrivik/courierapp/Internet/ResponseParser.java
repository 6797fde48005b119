/*
 * Turns JSON text from the courier server into model objects and lists. Most parsers first unwrap
 * a named result object, check its boolean "status", and only then map each element of its
 * "response" array to a model. parsePickupData and parsePickups read "status" at the top level
 * instead. Every method catches JSONException, prints the trace and returns null, so a null result
 * can mean a false status or a missing or mistyped key, and callers cannot tell which. The methods
 * are static and keep no state, and two detail parsers share their element mapping through
 * parseDrsJSONArray.
 */
package com.cyrivik.courierapp.Internet;

import android.util.Log;

import com.cyrivik.courierapp.Models.DrsDetailModel;
import com.cyrivik.courierapp.Models.DrsModel;
import com.cyrivik.courierapp.Models.DrsNoModel;
import com.cyrivik.courierapp.Models.GeneralModel;
import com.cyrivik.courierapp.Models.PickupModel;
import com.cyrivik.courierapp.Models.UserModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class ResponseParser {

    /**
     * Returns null when status is false or when any required key in any element is missing or
     * mistyped, since getString and getInt throw and the catch discards the partly built list; an
     * empty "response" array gives an empty list.
     */
    public static ArrayList<PickupModel> parsePickupData(String response) {
        try {
            JSONObject jsonobject = new JSONObject(response);
            // org.json's getBoolean also accepts the strings "true" and "false", so
            // {"status":"true"} passes as well as {"status":true}.
            Boolean success = jsonobject.getBoolean("status");

            if (success) {

                ArrayList<PickupModel> list = new ArrayList<>();
                JSONArray jsonArray = jsonobject.getJSONArray("response");
                for (int i = 0; i < jsonArray.length(); i++) {
                    PickupModel mod = new PickupModel();

                    JSONObject obj = jsonArray.getJSONObject(i);
                    mod.setAddress(obj.getString("address"));
                    mod.setCountry(obj.getString("country"));
                    mod.setCity(obj.getString("city"));

                    // optString returns "" when "comments" is absent, so a missing comment gives
                    // empty text instead of aborting the parse as getString would.
                    mod.setComment(obj.optString("comments") == null ? "" : obj.optString("comments"));
                    mod.setContact(obj.getString("contact"));
                    mod.setName(obj.getString("name"));
                    mod.setDate(obj.getString("date"));
                    mod.setTime(obj.getString("time"));
                    // getInt also converts numeric strings, e.g. "12" gives 12, while a
                    // non-numeric value throws and loses the whole list.
                    mod.setQuantity(obj.getInt("quantity"));
                    mod.setRefNo(obj.getInt("refno"));
                    mod.setAccountno(obj.getString("accountno"));

                    mod.setDispatchStatus(obj.getString("DispatchStatus"));
                    // The key is matched exactly as "REMAKRS"; the server must send that spelling.
                    mod.setRemarks(obj.getString("REMAKRS"));
                    mod.setCollectionID(obj.getInt("CollectionID"));

                    // get throws JSONException for a missing key, so the has check keeps these
                    // three fields optional; toString turns a number such as 150 into "150".
                    if (obj.has("CASHCOLLECTED"))
                        if (obj.get("CASHCOLLECTED") != null)
                            mod.setCashCollected(obj.get("CASHCOLLECTED").toString());
                    // Applied after the has check so an absent key leaves "" instead of null in
                    // the model; the same pattern follows for Service and pickupRemarks.
                    if (mod.getCashCollected() == null)
                        mod.setCashCollected("");

                    if (obj.has("Service"))
                        if (obj.get("Service") != null)
                            mod.setService(obj.get("Service").toString());
                    if (mod.getService() == null)
                        mod.setService("");

                    if (obj.has("pickupRemarks"))
                        if (obj.get("pickupRemarks") != null)
                            mod.setPickupRemarks(obj.get("pickupRemarks").toString());
                    if (mod.getPickupRemarks() == null)
                        mod.setPickupRemarks("");

                    list.add(mod);
                }
                return list;
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the list under "DRSCollectionByDateNoWingResult"; all five keys are required in each
     * element.
     */
    public static ArrayList<DrsModel> parseDrsByDate(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonObject = jsonObject.getJSONObject("DRSCollectionByDateNoWingResult");
            Boolean success = jsonObject.getBoolean("status");

            if (success) {
                ArrayList<DrsModel> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("response");
                for (int i = 0; i < jsonArray.length(); i++) {
                    DrsModel mod = new DrsModel();

                    JSONObject obj = jsonArray.getJSONObject(i);
                    mod.setAwbleft(obj.getString("awbleft"));
                    mod.setCompleted(obj.getString("completed"));
                    // The server key "drsNum" fills drsNo, and "totalCOD" fills drsTotal below.
                    mod.setDrsNo(obj.getString("drsNum"));
                    mod.setAwbCompleted(obj.getString("awbCompleted"));
                    mod.setDrsTotal(obj.getString("totalCOD"));

                    list.add(mod);
                }
                return list;
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unwraps "DRSCollectionByDateResult"; each element gives an AWB number taken from the
     * "awbleft" key and the "dDatetime" text.
     */
    public static ArrayList<DrsNoModel> parseDrsByNo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonObject = jsonObject.getJSONObject("DRSCollectionByDateResult");
            Boolean success = jsonObject.getBoolean("status");

            if (success) {

                ArrayList<DrsNoModel> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("response");
                for (int i = 0; i < jsonArray.length(); i++) {
                    DrsNoModel mod = new DrsNoModel();

                    JSONObject obj = jsonArray.getJSONObject(i);
                    mod.setAwbno(obj.getString("awbleft"));
                    mod.setDate(obj.getString("dDatetime"));

                    list.add(mod);
                }
                return list;
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Differs from parseDrsDetail only in the wrapper key "DRSDetailsForDriverResult";
     * parseDrsJSONArray can itself return null on a bad element.
     */
    public static ArrayList<DrsDetailModel> parseDrsDetailAsDriver(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonObject = jsonObject.getJSONObject("DRSDetailsForDriverResult");

            if (jsonObject.getBoolean("status")) {
                JSONArray jsonArray = jsonObject.getJSONArray("response");
                return parseDrsJSONArray(jsonArray);
            }

            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unwraps "DRSDetailNoWingResult" and delegates element mapping to parseDrsJSONArray.
     */
    public static ArrayList<DrsDetailModel> parseDrsDetail(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonObject = jsonObject.getJSONObject("DRSDetailNoWingResult");

            if (jsonObject.getBoolean("status")) {
                JSONArray jsonArray = jsonObject.getJSONArray("response");
                return parseDrsJSONArray(jsonArray);
            }

            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Repeats parseDrsJSONArray's twelve-key mapping inline under "DRSDetailsDoneNoWingResult", so
     * a key change must be made in both places.
     */
    public static ArrayList<DrsDetailModel> parseDrsDetailDone(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonObject = jsonObject.getJSONObject("DRSDetailsDoneNoWingResult");
            Boolean success = jsonObject.getBoolean("status");
            if (success) {
                ArrayList<DrsDetailModel> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("response");
                for (int i = 0; i < jsonArray.length(); i++) {
                    DrsDetailModel mod = new DrsDetailModel();

                    JSONObject obj = jsonArray.getJSONObject(i);
                    mod.setNumber(obj.getString("number"));
                    mod.setPrefix(obj.getString("prefix"));
                    mod.setSid(obj.getString("sid"));
                    mod.setName(obj.getString("name"));
                    mod.setDate(obj.getString("date"));
                    mod.setArea(obj.getString("area"));
                    mod.setConsignee(obj.getString("consignername"));
                    mod.setAddress(obj.getString("address"));
                    mod.setContact(obj.getString("contact"));
                    mod.setCname(obj.getString("cname"));
                    mod.setMob(obj.getString("mob"));
                    mod.setTotalamount(obj.getString("totalamount"));

                    list.add(mod);
                }
                return list;
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The count is the "message" text returned as it stands, not parsed; awbCount starts null, so
     * a false status and a parse error both give null.
     */
    public static String parseLeftAwbCount(String response) {
        String awbCount = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonObject = jsonObject.getJSONObject("LeftAwbCountResult");
            // UserModel serves here only to hold status and message.
            UserModel user = new UserModel();
            user.setStatus(jsonObject.getBoolean("status"));
            user.setMessage(jsonObject.getString("message"));

            if (user.getStatus()) {
                awbCount = user.getMessage();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return awbCount;
    }

    /**
     * Public so any caller holding a raw array can map it; all twelve keys are required in every
     * element.
     */
    public static ArrayList<DrsDetailModel> parseDrsJSONArray(JSONArray jsonArray) {
        try {
            ArrayList<DrsDetailModel> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                DrsDetailModel mod = new DrsDetailModel();

                JSONObject obj = jsonArray.getJSONObject(i);
                mod.setNumber(obj.getString("number"));
                mod.setPrefix(obj.getString("prefix"));
                mod.setSid(obj.getString("sid"));
                mod.setName(obj.getString("name"));
                mod.setDate(obj.getString("date"));
                mod.setArea(obj.getString("area"));
                // The server key "consignername" fills the consignee field.
                mod.setConsignee(obj.getString("consignername"));
                mod.setAddress(obj.getString("address"));
                mod.setContact(obj.getString("contact"));
                mod.setCname(obj.getString("cname"));
                mod.setMob(obj.getString("mob"));
                mod.setTotalamount(obj.getString("totalamount"));

                list.add(mod);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * No wrapper object is unwrapped, and a false status still yields a model; null comes only
     * from a parse error.
     */
    public static GeneralModel parsePickups(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            GeneralModel model = new GeneralModel();
            model.setStatus(jsonObject.getBoolean("status"));
            model.setMessage(jsonObject.getString("message"));
            return model;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Used by SavePOD for its reply; expects status and message inside "UpdatePodResult".
     */
    public static GeneralModel UpdatePodResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonObject = jsonObject.getJSONObject("UpdatePodResult");
            GeneralModel model = new GeneralModel();
            model.setStatus(jsonObject.getBoolean("status"));
            model.setMessage(jsonObject.getString("message"));
            return model;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * All three of status, message and "RiderId" are required even for a rejected login, otherwise
     * the result is null.
     */
    public static UserModel parseLogin(String response) {
        Log.e("AGALA", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonObject = jsonObject.getJSONObject("AuthUserResult");
            UserModel user = new UserModel();
            user.setStatus(jsonObject.getBoolean("status"));
            user.setMessage(jsonObject.getString("message"));
            user.setRiderid(jsonObject.getString("RiderId"));
            return user;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
