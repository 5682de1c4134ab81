package com.jalrolix.vietteltvandroid.pojo.request;

/**
 * The body of ott/accounts/create, for AccountService's Call form of createAccount: the same
 * fields as CreateAccountRequest.
 */
public class CreateAccountReq extends CreateAccountRequest {
}
