/* Part of the TalkingData replacement (see TalkingDataGA): one account object per id, which keeps its fields. */
package com.tendcloud.tenddata;

import java.util.HashMap;
import java.util.Map;

public class TDGAAccount {
    public enum AccountType { ANONYMOUS, REGISTERED, WEIXIN }

    public enum Gender { UNKNOWN, MALE, FEMALE }

    private static final Map<String, TDGAAccount> accounts = new HashMap<>();

    private final String accountId;
    private String accountName;
    private AccountType accountType;
    private int level;
    private String gameServer;
    private int age;
    private Gender gender;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static synchronized TDGAAccount setAccount(String accountId) {
        TDGAAccount account = accounts.computeIfAbsent(accountId, TDGAAccount::new);
        account.report("setAccount");
        return account;
    }

    private void report(String call) {
        TalkingDataGA.report(call, accountId, accountName, accountType, level, gameServer, age, gender);
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
        report("setAccountName");
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
        report("setAccountType");
    }

    public void setLevel(int level) {
        this.level = level;
        report("setLevel");
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
        report("setGameServer");
    }

    public void setAge(int age) {
        this.age = age;
        report("setAge");
    }

    public void setGender(Gender gender) {
        this.gender = gender;
        report("setGender");
    }
}
