/*
 * Declares the server's endpoints for Retrofit: five form-encoded POSTs that read a balance, check
 * one game or place bets, and one GET for the game list. A screen enqueues the returned Call, and
 * the Gson converter the screens add turns each JSON reply into the model named in the Call's
 * type.
 */
package com.brideria.Api;

import com.brideria.Model.BalanceModel;
import com.brideria.Model.SendDataModel;
import com.brideria.modeladmin.GameModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The server's calls. Every screen builds its own Retrofit on the base URL in R.string.base_url.
 */
public interface ApiServices {

    /**
     * Sends user_id as a form field, and the reply's balance field fills BalanceModel.
     */
    @FormUrlEncoded
    @POST("balance")
    Call<BalanceModel> getBalance(@Field("user_id") String userId);

    /**
     * Asks about one game by game_id and gets back a single GameModel rather than a list.
     */
    @FormUrlEncoded
    @POST("game_time_status")
    Call<GameModel> checkgametimestatus(@Field("game_id") String gameId);

    /**
     * Takes no parameters, and the home screen lists the games in the order of this reply.
     */
    @GET("games")
    Call<List<GameModel>> getGames();

    /** arrayData is the JSON array of the stored bets (digit, point, game_status). */
    @FormUrlEncoded
    @POST("single_digit_bid")
    Call<SendDataModel> sendSavedData(@Field("data") String arrayData, @Field("user_id") String userId, @Field("game_id") String gameId);

    /**
     * Takes the same fields as sendSavedData but posts them to jodi_bid.
     */
    @FormUrlEncoded
    @POST("jodi_bid")
    Call<SendDataModel> sendSavedJodiData(@Field("data") String arrayData, @Field("user_id") String userId, @Field("game_id") String gameId);

    /** numbers holds the bid's pattis separated by spaces; each is charged point. */
    @FormUrlEncoded
    @POST("single_sp_bid")
    Call<SendDataModel> sendSavedSpData(@Field("user_id") String userId, @Field("game_id") String gameId, @Field("bid_number") String bidNumber,
                                        @Field("point") String point, @Field("open_close") String openClose, @Field("numbers") String numbers);
}
