/*
 * Gson fills status and mesg from the JSON fields of the same names, and both stay strings.
 */
package com.brideria.Model;

/** The server's answer to a submission: status "1" when the bets were placed, and its message. */
public class SendDataModel {
    private String status;
    private String mesg;

    public String getStatus() {
        return status;
    }

    public String getMesg() {
        return mesg;
    }
}
