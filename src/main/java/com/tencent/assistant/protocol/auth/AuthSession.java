/*
 * Tracks the state of an authorization attempt (idle, authing, succeeded, failed) together with
 * the times of the last success and failure. It keeps separate failure counters for normal
 * failures and for initialize-type failures. AuthManager calls startAuthing before each request
 * and then onSuccess, onFailure or onCancel when the reply arrives. It reads isAuthing,
 * isFailureCoolingDown and isWithinSuccessTimeout to decide whether to send a new request. Each
 * move into the failed state bumps one counter and reports it to weakly held AuthResultListeners;
 * a success resets both counters.
 */
package com.tencent.assistant.protocol.auth;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.environment.EnvironmentManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class AuthSession {

	public AuthSession() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
			System.out.print(AntiLazyLoad.class);
		}
		mState = AuthState.STATE_NONE;
		mNormalFailureCount = 0;
		mSpecialFailureCount = 0;
		mRefQueue = new ReferenceQueue<AuthResultListener>();
		
		mListeners = new ConcurrentLinkedQueue<WeakReference<AuthResultListener>>();
		
		lastSuccessTime = -1;
		lastFailTime = -1;
	}

	/**
	 * 添加回调， 如果存在则不重复添加
	 */
	public final void addListener(AuthResultListener listener) {
		if (listener == null) {
			return;
		}
		// remove any garbage collected listeners
		Reference<? extends AuthResultListener> garbage;
		// Same weak-reference scheme as the manager's client list: purge cleared references, then
		// skip an object already present.
		while (null != (garbage = mRefQueue.poll())) {
			mListeners.remove(garbage);
		}

		for (WeakReference<AuthResultListener> current : mListeners) {
			if (listener == current.get()) {
				// listener already added
				return;
			}
		}

		WeakReference<AuthResultListener> listenerReference = new WeakReference<AuthResultListener>(listener, mRefQueue);
		mListeners.add(listenerReference);
	}

	/**
	 * 鉴权状态
	 */
	private AuthState mState;

	/**
	 * 鉴权失败计数
	 */
	private int mNormalFailureCount;

	/**
	 * Special鉴权失败计数
	 */
	private int mSpecialFailureCount;
	
	/**
	 * 回调队列
	 */
	private ReferenceQueue<AuthResultListener> mRefQueue;
	private ConcurrentLinkedQueue<WeakReference<AuthResultListener>> mListeners;

	/**
	 * 设置鉴权状态和failureinfo
	 */
	private void setState(AuthState newState, FailureInfo failureInfo) {
		// Counters move only on a change of state. A repeated FAIL with no startAuthing in between
		// adds nothing, while each startAuthing-then-FAIL cycle adds one. lastSuccessTime and
		// lastFailTime update on every SUCCESS or FAIL call, after any listener has run.
		synchronized (mState) {
			switch (newState) {
			case STATE_NONE:
				if (mState != AuthState.STATE_NONE) {
					mState = AuthState.STATE_NONE;
				}
				break;

			case STATE_AUTHING:
				if (mState != AuthState.STATE_AUTHING) {
					mState = AuthState.STATE_AUTHING;
				}
				break;

			case STATE_SUCCESS:
				if (mState != AuthState.STATE_SUCCESS) {
					mState = AuthState.STATE_SUCCESS;
					mNormalFailureCount = 0;
					mSpecialFailureCount = 0;
					
					for (WeakReference<AuthResultListener> listenerReference : mListeners) {
						listenerReference.get();
					}
				}
				lastSuccessTime = System.currentTimeMillis();
				break;

			case STATE_FAIL:
				if (mState != AuthState.STATE_FAIL) {
					mState = AuthState.STATE_FAIL;

					
					if (failureInfo != null) {
						// fatal mirrors isAppUpdated, so failures of an initialize request go to
						// the special counter; e.g. one auth failure followed by one initialize
						// failure leaves both counters at 1.
						if (failureInfo.fatal) {
							mSpecialFailureCount++;
							notifyListeners(mSpecialFailureCount, failureInfo);
						}
						else {
							mNormalFailureCount++;
							notifyListeners(mNormalFailureCount, failureInfo);
						}
					}
					
				}
				// Set after notifyListeners, so cooldown checks made from the callback compare
				// against the previous failure time, or -1 on the first failure.
				lastFailTime = System.currentTimeMillis();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 上一次鉴权成功时间
	 */
	private long lastSuccessTime;
	
	/**
	 * 上次鉴权失败时间
	 */
	private long lastFailTime;
	
	/**
	 * 是否正在鉴权中
	 */
	public final boolean isAuthing() {
		return mState == AuthState.STATE_AUTHING;
	}

	/**
	 * 是否在上次鉴权成功后的缓存有效期内，超过后需要重新鉴权
	 */
	public final boolean isWithinSuccessTimeout() {
		// With lastSuccessTime at -1 the elapsed value is the current epoch time plus one, so
		// before any success this is false for any shorter expiry.
		return System.currentTimeMillis() - lastSuccessTime < EnvironmentManager.getInstance().getCacheExpireTime();
	}
	
	/**
	 * 是否在上次鉴权失败后的重试间隔内，超过后需要重新鉴权
	 */
	public final boolean isFailureCoolingDown(boolean isAppUpdated) {
		// Initialize-type requests never cool down; otherwise only FAIL within the retry interval
		// counts, so NONE, AUTHING and SUCCESS all return false.
		if (isAppUpdated) {
			return false;
		}
		return mState == AuthState.STATE_FAIL && System.currentTimeMillis() - lastFailTime < EnvironmentManager.getInstance().getRetryInterval();
	}
	
	/**
	 * 开始鉴权
	 */
	public final void startAuthing() {
		setState(AuthState.STATE_AUTHING, null);
	}

	/**
	 * 鉴权成功
	 */
	public final void onSuccess(int sequence, int enAuthType) {
		setState(AuthState.STATE_SUCCESS, null);
	}

	/**
	 * 鉴权结束，不计成功或失败：正在鉴权时回到空闲
	 */
	public final void onCancel() {
		if (isAuthing()) {
			setState(AuthState.STATE_NONE, null);
		}
	}

	/**
	 * 鉴权失败
	 * 
	 * @param errorCode
	 * @param subCode
	 * @param isAppUpdated
	 */
	public final void onFailure(int errorCode, int subCode, boolean isAppUpdated) {
		// subCode is not used; fatal takes isAppUpdated, which chooses the counter this failure
		// increments.
		FailureInfo failure = new FailureInfo(errorCode, -9999, isAppUpdated);
		setState(AuthState.STATE_FAIL, failure);
	}
	
	/**
	 * 回调AuthResultListener
	 */
	private void notifyListeners(int failureCount, FailureInfo failureInfo) {
		for (WeakReference<AuthResultListener> listenerReference : mListeners) {
			AuthResultListener listener = listenerReference.get();
			if (listener != null) {
				listener.onAuthResult(failureCount, isFailureCoolingDown(failureInfo.fatal), 
						failureInfo.errorCode, failureInfo.fatal);
			}
		}
	}

	/**
	 * 鉴权状态:
	 * 
	 * @STATE_NONE 空闲 
	 * @STATE_AUTHING 正在鉴权 
	 * @STATE_SUCCESS 鉴权成功
	 * @STATE_FAIL 鉴权失败
	 */
	static enum AuthState {
		STATE_NONE, STATE_AUTHING, STATE_SUCCESS, STATE_FAIL;

		AuthState() {
			if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
				System.out.print(AntiLazyLoad.class);
			}
		}
	}
	
	final class FailureInfo {
		int errorCode;
		boolean fatal;

		public FailureInfo(int code, int subCode, boolean isAppUpdated) {
			if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
				System.out.print(AntiLazyLoad.class);
			}
			errorCode = code;
			fatal = isAppUpdated;
		}
	}
}
