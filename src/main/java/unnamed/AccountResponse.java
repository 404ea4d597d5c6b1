/*
 * Gson model of an account reply: the "account" object holds a numeric user_id and a user_key,
 * read through the getters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AccountResponse {

    @SerializedName("account")
    private Account account;

    public Account getAccount() {
        return account;
    }

    public static class Account {

        /**
         * A missing user_id stays 0.
         */
        @SerializedName("user_id")
        private long userId;

        @SerializedName("user_key")
        private String userKey;

        public long getUserId() {
            return userId;
        }

        public String getUserKey() {
            return userKey;
        }
    }
}
