/*
 * Account reporter backed by TalkingData Game Analytics. createAccount, run through
 * AccountReporter.setup, registers an anonymous account named by the SDK's device ID, stores that
 * ID in the shared static deviceId, and keeps the account object for later level updates.
 */
package com.telmevex.thirdparty.report.talking;

import android.content.Context;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAAccount.AccountType;
import com.tendcloud.tenddata.TalkingDataGA;
import com.telmevex.thirdparty.report.AccountReporter;
import com.telmevex.thirdparty.report.log.ReportLog;

public class TalkingAccount extends AccountReporter {

    private TDGAAccount account;

    @Override
    public void setLevel(int level) {
        ReportLog.debug("report", "设置当前等级: " + level);
        // account is assigned only in createAccount, so calling setLevel before setup throws
        // NullPointerException.
        account.setLevel(level);
    }

    @Override
    protected String createAccount(Context ctx) {
        String deviceId = TalkingDataGA.getDeviceId(ctx);
        TDGAAccount gtag = TDGAAccount.setAccount(deviceId);
        gtag.setAccountType(AccountType.ANONYMOUS);

        AccountReporter.deviceId = deviceId;
        this.account = gtag;

        StringBuilder sb = new StringBuilder()
                .append("设置账户: ")
                .append(deviceId);
        ReportLog.debug("report", sb.toString());

        return deviceId;
    }

}
