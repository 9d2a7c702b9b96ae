package com.telmevex.car.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;

import channelbilling.ChannelBilling;

import com.telmevex.thirdparty.pay.PayFailureListener;
import com.telmevex.thirdparty.pay.PayLifecycle;
import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.thirdparty.pay.PayProduct;
import com.telmevex.thirdparty.pay.PayResult;
import com.telmevex.thirdparty.pay.PayResultInfo;
import com.telmevex.thirdparty.pay.PayStartListener;
import com.telmevex.thirdparty.pay.ProductRegistry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// PayManager is a process-wide singleton with a click cooldown after a paid purchase: the unpaid case runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class CarPaySdkFactoryTest {

    private final PayProduct coins = new PayProduct("15000金币", "30000892552207", 5001, -1,
            1500, 15000, 15000, "购买15000游戏金币", -1);
    private final List<String> events = new ArrayList<String>();
    private Activity activity;

    private final PayResult result = new PayResult() {
        @Override
        public void onSuccess() {
            events.add("success");
        }

        @Override
        public void handleResult(Context context, PayResultInfo info) {
            events.add("result " + info.result);
            super.handleResult(context, info);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayManager.init(activity, new CarPaySdkFactory(), new PayLifecycle() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onRelease() {
            }
        });
        PayManager manager = PayManager.getInstance();
        manager.setConfig(new ProductRegistry() {
            @Override
            protected void initProducts() {
                addProduct(330, coins);
            }
        });
        manager.setStartListener(new PayStartListener() {
            public void onStart(String key, PayProduct product) {
                assertSame(coins, product);
                events.add("granted");
            }
        });
        manager.setFailureListener(new PayFailureListener() {
            public void onFailure(String key, PayProduct product, PayResultInfo reason) {
                assertSame(coins, product);
                events.add("failed " + reason.extra);
            }
        });
    }

    @Test
    public void a_paymentThroughTheChannelComesBackUnpaid() {
        PayManager.getInstance().payWithResult(activity, 330, result);

        assertEquals("[result FAILED, failed 未付费]", events.toString());
        assertEquals("计费失败: 未付费", ShadowToast.getTextOfLatestToast());
        assertEquals(false, PayManager.getInstance().payInProgress);
    }

    @Test
    public void b_aPaidAnswerGrantsTheProductAndARepeatClickIsRefused() {
        ChannelBilling.answerPaidInTests(true);
        try {
            PayManager.getInstance().payWithResult(activity, 330, result);
            PayManager.getInstance().payWithResult(activity, 330, result);
        } finally {
            ChannelBilling.answerPaidInTests(false);
        }

        assertEquals("[success, granted, result CLICK_TOO_OFTEN, failed 计费点击太频繁]", events.toString());
    }
}
