/*
 * Wraps Apache HttpClient for a plain GET that yields the response body as a string, or null. Each
 * requestByGet call builds a fresh client, sets connect and read timeouts, and appends any
 * name/value pairs as a query string. It then runs the request and reads the body as UTF-8 only
 * when the status is 200. Every failure path, including a non-200 status, logs and returns null,
 * so callers need only a null check.
 */
package com.telmevex.car.redeem;

import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpRequester {
	
	 private String buildQuery(List qparams) {
	    String query = null;
	    // A null or empty list gives null, so nothing is appended. For example, pairs (a,1),(b,2)
	    // give "?a=1&b=2", with names and values copied as given.
	    if ((qparams != null) && (qparams.size() != 0)) {
	      StringBuffer qbuf = new StringBuffer();
	      int n = 0;
	      for (Iterator i = qparams.iterator(); i.hasNext(); ) {
	    	  NameValuePair p = (NameValuePair)i.next();
	        if (n == 0)
	          qbuf.append("?");
	        else {
	          qbuf.append("&");
	        }
	        qbuf.append(p.getName()).append("=").append(p.getValue());
	        n++;
	      }
	      query = qbuf.toString();
	    }

	    return query;
	  }
	  
	  private void configureTimeouts(HttpClient client)
	  {
	    HttpParams params = client.getParams();
	    // Connecting may take up to 5000 ms and each read may wait up to 8000 ms. A timeout
	    // surfaces as an IOException, which is caught below.
	    HttpConnectionParams.setConnectionTimeout(params, 5000);
	    HttpConnectionParams.setSoTimeout(params, 8000);
	  }
	  
	  /**
	 * 
	 * @param address 地址
	 * @return 返回Null表示失败, 其他表示成功(包括服务器错误)
	 */
	public String requestByGet(String address)
	  {
	    // With no pairs, the address is requested exactly as passed.
	    return requestByGet(address, null);
	  }

	 public String requestByGet(String address, List qparams)
	  {
	    String result = null;
	    
	    System.out.println("url:" + address);
	    
	    HttpClient httpclient = new DefaultHttpClient();

	    HttpGet httpGet = new HttpGet();
	    
	    configureTimeouts(httpclient);
	    
	    // ClientProtocolException is a subclass of IOException, so its catch must come first to
	    // get its own log line; the reverse order would not compile.
	    try {
	      String query = buildQuery(qparams);
	      
	      // The query is joined straight onto the address string, which therefore must not already
	      // carry a query part.
	      if ((query != null) && (query.length() > 0)) {
	        address = address.concat(query);
	      }
	      
	      // new URI throws URISyntaxException for characters it does not allow, such as a space,
	      // and the call then returns null.
	      httpGet.setURI(new URI(address));
	      
	      System.out.println("httpGet:" + httpGet);
	      
	      HttpResponse response = httpclient.execute(httpGet);

	      System.out.println("response:" + response);
	      
	      // Any other status is logged and result stays null, the same outcome as a network error.
	      if (response.getStatusLine().getStatusCode() == 200) {
	        result = EntityUtils.toString(response.getEntity(), "utf-8");
	      } else {
	        Log.d("HttpRequester", "response.StatusCode:" + response.getStatusLine().getStatusCode());
	      }
	    }
	    catch (ClientProtocolException localClientProtocolException)
	    {
	      Log.e("HttpRequester", "requestByGet ClientProtocolException:" + localClientProtocolException.getMessage());
	    }
	    catch (IOException localIOException)
	    {
	      Log.e("HttpRequester", "requestByGet IOException:" + localIOException.getMessage());
	    }
	    catch (URISyntaxException localURISyntaxException)
	    {
	      Log.e("HttpRequester", "requestByGet URISyntaxException:" + localURISyntaxException.getMessage());
	    }

	    return result;
	  }
	
}
