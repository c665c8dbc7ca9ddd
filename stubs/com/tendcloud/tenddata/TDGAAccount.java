/* Part of the TalkingData replacement (see TalkingDataGA): one account object per id, which keeps its fields. */
package com.tendcloud.tenddata;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TDGAAccount {
    public enum AccountType { ANONYMOUS, REGISTERED, WEIXIN }

    public enum Gender { UNKNOWN, MALE, FEMALE }

    private static final Map<String, TDGAAccount> accounts = new HashMap<>();

    private final String accountId;
    private final Map<String, Object> fields = new LinkedHashMap<>();

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static synchronized TDGAAccount setAccount(String accountId) {
        TDGAAccount account = accounts.computeIfAbsent(accountId, TDGAAccount::new);
        TalkingDataGA.report("setAccount", accountId, account.fields);
        return account;
    }

    private void set(String field, Object value) {
        fields.put(field, value);
        TalkingDataGA.report("account", accountId, fields);
    }

    public void setAccountName(String accountName) { set("accountName", accountName); }

    public void setAccountType(AccountType accountType) { set("accountType", accountType); }

    public void setLevel(int level) { set("level", level); }

    public void setGameServer(String gameServer) { set("gameServer", gameServer); }

    public void setAge(int age) { set("age", age); }

    public void setGender(Gender gender) { set("gender", gender); }
}
