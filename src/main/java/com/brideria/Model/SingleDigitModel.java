/*
 * A read-only holder filled by Gson. Each of the four data adapters shows one of its fields per
 * row, as DataAdaptersTest checks with two parsed models.
 */
package com.brideria.Model;

/** A game's numbers as the server's JSON gives them: jodi, pana1, half_d and full_d. */
public class SingleDigitModel {
    private String jodi;
    private String pana1;
    private String half_d;
    private String full_d;

    public String getJodi() {
        return jodi;
    }

    public String getPana1() {
        return pana1;
    }

    public String getHalf_d() {
        return half_d;
    }

    public String getFull_d() {
        return full_d;
    }
}
