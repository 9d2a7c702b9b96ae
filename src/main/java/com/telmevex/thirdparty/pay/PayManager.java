/*
 * Base for payment channel managers, kept as one static instance that init builds through a
 * PaySdkFactory and getInstance returns. A payment runs from doPay through a product lookup in the
 * ProductRegistry and a click cooldown check to either an immediate outcome or the subclass's
 * doSdkPay. Outcomes in this class are reported through finishPay, which calls the caller's
 * PayResult, the optional start or failure listener and the PayLifecycle hooks, then clears
 * payInProgress. The cooldown clock lastPayTime is stamped only on a successful finish.
 */
package com.telmevex.thirdparty.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;
import com.telmevex.thirdparty.pay.util.PayLogger;

public abstract class PayManager {

    private ProductRegistry config;
    private PayStartListener startListener;
    private PayFailureListener failureListener;
    private ActivityHook activityHook;
    private PayIdProvider payIdProvider;
    /**
     * Returns "" when no PayIdProvider is set.
     */
    private String resolvePayId(PayProduct key) {
        if (payIdProvider != null) {
            return payIdProvider.getPayId(key);
        }
        return "";
    }

    protected static final void setClickInterval(long clickInterval) {
		// The value is taken as nanoseconds and, the field being static, applies to every manager.
		PayManager.clickIntervalNanos = clickInterval;
	}

    private static long clickIntervalNanos = 2 * 1000000000L;// 默认2秒

	private long lastPayTime = 0;

	private static PaySdkFactory sdkFactory;

    /**
     * Set at the start of doPay and cleared only by finishPay; a second doPay while it is set is
     * only logged, not blocked.
     */
    public boolean payInProgress; // 是否正在支付流程中

    protected PayManager() {
	}

    // 这个计费渠道是否需要走通用的Sdk计费流程。
    // 默认为true，会调用Sdk的具体实现；false表示不调用Sdk，直接按支付成功处理。
    private boolean useSdkFlow = true;
    
    /**
     * PayLifecycle hooks given to init: onRelease runs before a cancelable payment, onPrepare
     * after a finish whose options ask for progress.
     */
    private static PayLifecycle callBack;
    private static PayManager instance;
    private static void createSdk(final Activity context, final PaySdkFactory factory) {
		instance = factory.createManager(context);
		if (instance == null) {
			throw new RuntimeException("无法创建Fee实例！");
		}
	}
    public static void init(final Activity context, final PaySdkFactory factory,
			final PayLifecycle callBack) {
		// Only the first call has effect; later calls keep the existing instance, lifecycle
		// callback and factory.
		if (instance == null) {
        	PayManager.callBack = callBack;
        	createSdk(context, factory);
        	sdkFactory = factory;
        }
	}

	public void initSdk(final Activity context, final PayListener callback) {
		// Relies on the static factory saved by init, so calling it before init fails on a null
		// factory.
		sdkFactory.init(context, callback);
	}

    private final void notifyStart(final String key, final PayProduct product) {
        if (startListener != null) {
            startListener.onStart(key, product);
        }
        // Because the time is stamped here, the cooldown only starts after a successful payment.
        lastPayTime = System.nanoTime();
    }
    private final void notifyFailure(final String key, final PayProduct product,
            final PayResultInfo resultInfo) {
        if (failureListener != null) {
            failureListener.onFailure(key, product, resultInfo);
        }
    }

    // 获取单例，需先调用init
    public static PayManager getInstance() {
    	if (instance == null) {
    		throw new RuntimeException("should call Fee.createSingleton()first!");
    	}
    	return instance;
    }
    // 获取本次点击还要等待的时间，单位：秒
    private long getRemainingCooldown() {
        // Whole seconds are truncated and any remainder below a second is raised to 1, so a
        // nonzero gap always blocks; with the 2 s default, 0.5 s elapsed gives 1, 1.7 s elapsed
        // gives 0 raised to 1, and 2 s or more gives 0.
        final long timePastNanos = System.nanoTime() - lastPayTime;
    long remainingTimeSec = 0;
        if (timePastNanos < clickIntervalNanos) {
            remainingTimeSec = (clickIntervalNanos - timePastNanos) / 1000000000;
            if (remainingTimeSec <= 0) {
            remainingTimeSec = 1;
        }
        }
        return remainingTimeSec;
    }

    // 获取计费渠道类型
    public abstract PaySdkFactory.PaySdkType getSdkType();

	protected final void notifyActivity(final Activity context) {
		if (activityHook != null) {
			activityHook.onActivity(context);
		}
	}

	public final void payWithFallback(final Activity activity, final int payId,
			final int reason, final double point, final PayResultToast fallback) {
		// payId, reason and point are not used; there is no SDK call or cooldown check, only the
		// fallback's own success or a FAILED toast.
		if (fallback.shouldShowToast()) {
			fallback.onSuccess();
		} else {
	    	PayResultInfo result = new PayResultInfo();
		    result.result = PayResult.Result.FAILED;
			fallback.showResultToast(activity, result);
		}
	}
	
	public final void payWithResult(final Activity activity, final int payId,
			final PayResult callback) {
		// Always cancelable, so doPay calls the lifecycle onRelease before an SDK payment.
		PayOptions userOptions = new PayOptions();
		userOptions.cancelable = true;
		doPay(activity, userOptions, payId, callback);
	}

	public final void payFromContext(final Context context, final int payId,
			final PayResult callback) {
		// The cast throws ClassCastException when the context is not an Activity.
		final Activity activity = (Activity) context;
		payWithResult(activity, payId, callback);
	}

	public final void doPay(final Activity context, final PayOptions options,
			final int payId, final PayResult callback) {
    	if (payInProgress) {
    		// 上一次支付流程还没有结束（例如发生了异常导致没有回调），这里只记录错误
    		Log.e("pay", "错误：尝试支付，但是已经有一个支付流程在进行中！");
    	}
        payInProgress = true;

        // An unknown payId throws here before any callback is invoked.
        PayProduct skey = config.getProduct(payId);
        if (skey == null) {
            throw new RuntimeException("道具未初始化计费数据！ 道具索引："
                    + payId);
        }
		// 默认2秒内不能重复点击
        final long remainingSec = getRemainingCooldown();
        if (remainingSec > 0) {
            Toast.makeText(context, "计费点击太频繁，请" + remainingSec + "秒后再试。",
                    Toast.LENGTH_SHORT).show();
            // A cooldown hit is reported as CLICK_TOO_OFTEN with a null key; PayResult's default
            // handler shows nothing for this code, so the toast above is the only message.
            PayResultInfo result = new PayResultInfo();
			result.message = "";
            result.extra = "计费点击太频繁";
            result.result = PayResult.Result.CLICK_TOO_OFTEN;
            finishPay(context, null, skey, options, result, callback);
        } else {
			// SDK支付流程
            if (options.cancelable) {
            	callBack.onRelease();
			}
            final String key = resolvePayId(skey);
			// With the SDK flow off the payment counts as successful at once, which also restarts
			// the cooldown through finishPay.
			if (!useSdkFlow) {
				PayResultInfo pri2 = new PayResultInfo();
				pri2.message = null;
				pri2.result = PayResult.Result.SUCCESS;
	            finishPay(context, key, skey, options, pri2, callback);	
			} else {
                // Dispatches to the singleton rather than this, so the override in the manager
                // built by init runs.
                instance.doSdkPay(context, key, skey, options, callback);
			}
		}
    }


    /**
     * Does nothing here; payInProgress is cleared only by finishPay, so an override has to end
     * there.
     */
    protected void doSdkPay(final Activity context, final String key, final PayProduct product,
            final PayOptions options, final PayResult callback) {
    }

    protected final void finishPay(final Activity context, final String key,
            final PayProduct product, final PayOptions options,
            final PayResultInfo result, final PayResult callback) {
        if (result.result == PayResult.Result.SUCCESS) {
            if (callback != null) {
                callback.onSuccess();
            }
            notifyStart(key, product);

        } else {
            if (callback != null) {
            	callback.handleResult(context, result);
            }
            notifyFailure(key, product, result);
            // Goes through getInstance, so the logged channel type is the singleton's even when
            // called on another manager.
            PayLogger.log("pay", getInstance().getSdkType()+ "支付失败，初始原因：" + result.message);
        }
        // Cleared only after the callback and listeners have run.
        payInProgress = false;
        if (options.showProgress) {
        	callBack.onPrepare();
		}
    }
        
    /**
     * doPay reads this registry, so it has to be set before the first payment.
     */
    public void setConfig(ProductRegistry config) {
        this.config = config;
    }

    public void setStartListener(PayStartListener startListener) {
        this.startListener = startListener;
    }

    public void setFailureListener(PayFailureListener failureListener) {
		this.failureListener = failureListener;
	}

    public void setActivityHook(ActivityHook activityHook) {
        this.activityHook = activityHook;
    }

    public void setPayIdProvider(PayIdProvider payIdProvider) {
        this.payIdProvider = payIdProvider;
    }

}
