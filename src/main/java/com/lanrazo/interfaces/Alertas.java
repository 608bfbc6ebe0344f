/*
 * Callbacks that take a Users object or numeric ids for matches.
 */
package com.lanrazo.interfaces;

import com.lanrazo.model.Users;

public interface Alertas {
    void userMatch(long uid, int userLike, Users user);

    void userMatchList(int userId);

    void getDataMatch(Users userList);
}
