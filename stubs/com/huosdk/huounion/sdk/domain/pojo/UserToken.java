/*
 * Stand-in for the HuoUnion channel SDK's sign-in token (member id and token of the channel account).
 */
package com.huosdk.huounion.sdk.domain.pojo;

public class UserToken {
    public String cp_user_token;
    public String cp_mem_id;

    public UserToken(String memId, String userToken) {
        this.cp_mem_id = memId;
        this.cp_user_token = userToken;
    }
}
