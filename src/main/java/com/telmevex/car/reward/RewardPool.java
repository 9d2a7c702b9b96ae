/*
 * Builds a list of rewards from an XML resource and draws one at random by weight. The constructor
 * loads every reward element once and looks up each name through a fixed index-to-string table, so
 * loading needs the activity for both the stream and the strings. Drawing only reads the list and
 * returns null when nothing was loaded.
 */
package com.telmevex.car.reward;

import android.app.Activity;

import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.resource.ResourceLocation;
import com.telmevex.woo3d.resource.XmlConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RewardPool {
	
	/**
	 * Each reward's index is used as row index-1, so the rows must stay in order for indices 1 to
	 * 20; any other index throws ArrayIndexOutOfBoundsException during loading.
	 */
	private static final int[][] REWARD_NAME_RES = new int[][] {
		{ 1, R.string.item_wx_name_1 },
		{ 2, R.string.item_wx_name_2 }, 
		{ 3, R.string.item_wx_name_3 }, 
		{ 4, R.string.item_wx_name_4 }, 
		{ 5, R.string.item_wx_name_5 }, 
		{ 6, R.string.item_wx_name_6 }, 
		{ 7, R.string.item_wx_name_7 }, 
		{ 8, R.string.item_wx_name_8 }, 
		{ 9, R.string.item_wx_name_9 }, 
		{ 10, R.string.item_wx_name_2 },
		{ 11, R.string.item_wx_name_2 }, 
		{ 12, R.string.item_wx_name_2 }, 
		{ 13, R.string.item_wx_name_2 }, 
		{ 14, R.string.item_wx_name_2 }, 
		{ 15, R.string.item_wx_name_2 }, 
		{ 16, R.string.item_wx_name_2 }, 
		{ 17, R.string.item_wx_name_2 }, 
		{ 18, R.string.item_wx_name_2 }, 
		{ 19, R.string.item_wx_name_10 }, 
		{ 20, R.string.item_wx_name_11 },
	};
	
	private ArrayList rewards;

	public RewardPool(Activity activity) {
		rewards = new ArrayList();
		loadRewards(activity);
	}
	
	/**
	 * The stream is closed right after the XmlConfig is built, so XmlConfig must read everything
	 * it needs in its constructor.
	 */
	private XmlConfig loadXml(String sourceFolder, Activity activity) {
		ResourceLocation resLoc = Res.createRequest(sourceFolder);
		InputStream input = Res.openStream(activity, resLoc.path, resLoc.loadType);
		XmlConfig xmlConfig = new XmlConfig(input);
		try {
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return xmlConfig;
	}
	
	private void loadRewards(Activity activity) {
		XmlConfig xmlConfig = loadXml("wxrewardpool/wx_reward_pool.xml", activity);
		
		NodeList nodeList = xmlConfig.getElementsByTag("reward");
		for (int i = 0, len = nodeList.getLength(); i < len; i++) {
			Node node = nodeList.item(i);
			NamedNodeMap attributes = node.getAttributes();
			// All three attributes are parsed as numbers, so a malformed value throws
			// NumberFormatException out of the constructor.
			int index = Integer.parseInt(xmlConfig.readAttribute(attributes, "index", true));
			int num = Integer.parseInt(xmlConfig.readAttribute(attributes, "num", true));
			double prob = Double.parseDouble(xmlConfig.readAttribute(attributes, "probability", true));
			int nameRes = REWARD_NAME_RES[index - 1][1];
			String name = activity.getString(nameRes);
			GameClient weChatReward = new GameClient(index, num, prob, name);
			rewards.add(weChatReward);
		}
	}
	
	// Weighted random draw: each reward's share of 100 comes from its probability
	// relative to the total; retries until a reward is hit.
	public GameClient drawReward() {
		if (rewards.size() == 0) {
			return null;
		}
		
		// This sums the raw probabilities, so the configured values need not add up to 1 or 100.
		double probSum = 0;
		boolean isDraw = false;
		GameClient weChatReward = null;
		for (Object reward : rewards) {
			GameClient weChatRewrd = (GameClient) reward;
			probSum += weChatRewrd.getProbability();
		}
		// Rounding can leave the last cumulative share just under the random value, and the loop
		// then draws again.
		while (!isDraw) {
			double random = Math.random() * 100;
			double temp = 0;
			for (Object reward : rewards) {
				GameClient weChatRewrd = (GameClient) reward;
				// This is a running cumulative share: with probabilities 1 and 3 the shares are 25
				// then 100, so a random 40 selects the second reward.
				temp += weChatRewrd.getProbability() / probSum * 100;
				if (temp > random) {
					weChatReward = weChatRewrd;
					isDraw = true;
					break;
				}
			}
		}
		return weChatReward;
	}
}
