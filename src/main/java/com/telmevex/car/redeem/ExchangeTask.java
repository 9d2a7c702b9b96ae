/*
 * Runs one exchange request as an AsyncTask. onPreExecute, on the UI thread, sets owner.requesting
 * and shows a progress dialog, and doInBackground then calls ExchangeApi.exchange. onPostExecute
 * closes the progress dialog, passes the text or null to owner.handleResult, and clears requesting
 * so the Redeem button responds again.
 */
package com.telmevex.car.redeem;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.telmevex.car.main.MainActivity;
import com.telmevex.car.main.GameManager;

class ExchangeTask extends AsyncTask {
	
	final RedeemDialog owner;
	
	public ExchangeTask(RedeemDialog owner) {
		this.owner = owner;
	}
	
	protected String requestExchange(String... params) {
		return new ExchangeApi().exchange(params[0], params[1], params[2]);
	}
	
	protected void onExchangeResult(String result) {
		if (result != null) {
			System.out.println("result:" + result);
		}

		owner.progressDialog.dismiss();
		
		owner.handleResult(result);
		
		owner.requesting = false;

		super.onPostExecute(result);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// RedeemClickListener passes a String[] to execute, so the varargs array is that String[]
		// and the cast holds. Its order is package, version, code.
		return requestExchange((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onExchangeResult((String)result);
		
	}

	@Override
	protected void onPreExecute() {
	    MainActivity activity = GameManager.getInstance().getMainActivity();		    

	    owner.requesting = true;
		
		owner.progressDialog = new ProgressDialog(activity);
		owner.progressDialog.setTitle("请稍候…");
		owner.progressDialog.setMessage("正在获取兑换信息……");
		owner.progressDialog.setCanceledOnTouchOutside(false);
		owner.progressDialog.show();
		super.onPreExecute();
	}
	
}
