/*
 * Reads the reply to either an email confirmation (mode 0) or a resend request (mode 1). The
 * constructor takes result, then sets activation_sucess only for a successful confirm whose status
 * is "confirmed", sets resend_sucess for a successful resend, and copies message into status when
 * result is "error". The getters expose the two flags and the mode.
 */
package com.dorvero.event;

import com.dorvero.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmEmailEvent {

    private String result;
    private String status,pcid;
    JSONObject response;
    private final int confirmorresend;
    private boolean activation_sucess,resend_sucess;

    /**
     * A successful confirm without status, or an error without message, throws JSONException to
     * the caller; if result is missing it stays null, no branch matches and both flags stay false.
     */
    public ConfirmEmailEvent(JSONObject response, int confirmorresend) throws JSONException{



            Log.d("","confirm response::::::: "+response);
            this.response = response;
            this.confirmorresend = confirmorresend;
            if(response.has("result")){
                result = response.getString("result");
            }

            Log.d("","result "+result+"ConfirmorResend"+this.confirmorresend);

           // 0 = confirm, 1 = resend
           if(this.confirmorresend == 0 && "success".equalsIgnoreCase(result)){
               status = response.getString("status");
               // Example: mode 0 with {"result":"Success","status":"CONFIRMED"} sets
               // activation_sucess, because both checks ignore case.
               if(status.equalsIgnoreCase("confirmed")){
                   activation_sucess = true;
               }
            }else if(this.confirmorresend == 1 && "success".equalsIgnoreCase(result)){

                   Log.d("ConfirmEvent","Resend");
                   resend_sucess = true;

           }else if("error".equalsIgnoreCase(result)){
               status = response.getString("message");
           }


    }

    public int getLoginType(){
        return confirmorresend;
    }
    public boolean isConfirmationSuccess(){
      return activation_sucess;
    }
    public boolean isResendSuccess(){
        return resend_sucess;
    }
    public String getPcid(){
        return pcid;
    }
}
