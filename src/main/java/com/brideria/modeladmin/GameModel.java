/*
 * Gson fills the four strings by field name. The home screen shows game_name and stores game_id
 * and open_time_status for the screens that follow.
 */
package com.brideria.modeladmin;

/**
 * A game as the server gives it. open_time_status is "off" once the open session is over; time is
 * "off" while betting on the game is closed.
 */
public class GameModel {
    private String game_id;
    private String game_name;
    private String open_time_status;
    private String time;

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getOpen_time_status() {
        return open_time_status;
    }

    public String getTime() {
        return time;
    }
}
