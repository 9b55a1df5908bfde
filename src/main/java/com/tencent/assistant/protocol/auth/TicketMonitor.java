/*
 * Holds the authorization ticket's state and maps result codes to it: 0 is success, 1 near
 * timeout, -3 expired and -4 invalid. handleResultCode sets the state and then notifies weakly
 * held TicketListeners through onTicketSuccess, onTicketNearTimeout or onTicketExpired.
 * isCertificateValid reports whether the last handled code was 0.
 */
package com.tencent.assistant.protocol.auth;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class TicketMonitor {
	/**
	 * 回调管理
	 */
	private ReferenceQueue<TicketListener> mRefQueue;
	/**
	 * Listeners are held weakly; mRefQueue collects cleared references so addListener can purge
	 * them.
	 */
	private ConcurrentLinkedQueue<WeakReference<TicketListener>> mListeners;
	private TicketState mState;

	public TicketMonitor() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
			System.out.print(AntiLazyLoad.class);
		}
		mRefQueue = new ReferenceQueue<TicketListener>();
		mListeners = new ConcurrentLinkedQueue<WeakReference<TicketListener>>();
		mState = TicketState.STATE_NONE;
	}

	/**
	 * add listener of ticket state
	 * @param listener
	 */
	public final void addListener(TicketListener listener) {
		if (listener == null) {
			return;
		}
		// remove any garbage collected listeners
		Reference<? extends TicketListener> garbage;
		// Cleared references are purged before the identity-based duplicate check.
		while (null != (garbage = mRefQueue.poll())) {
			mListeners.remove(garbage);
		}

		for (WeakReference<TicketListener> current : mListeners) {
			if (listener == current.get()) {
				// listener already added
				return;
			}
		}

		WeakReference<TicketListener> listenerReference = new WeakReference<TicketListener>(listener, mRefQueue);
		mListeners.add(listenerReference);
	}

	public final boolean isCertificateValid() {
		com.tencent.bugly.crashreport.crash.jni.d.b("auth", "mCertificateState = " + mState);
		// Only SUCCESS counts as valid; NONE before any code, near timeout, expired and invalid
		// all return false.
		return mState == TicketState.STATE_SUCCESS;
	}

	/**
	 * ticket的状态：
	 * @STATE_NONE : 初始化状态
	 * @STATE_SUCCESS : 鉴权成功
	 * @STATE_NEARTIMEOUT : ticket接近超时
	 * @STATE_EXPIRED : ticket超时
	 * @STATE_INVALID : ticket无效
	 */
	static enum TicketState {
		STATE_NONE, STATE_SUCCESS, STATE_NEARTIMEOUT, STATE_EXPIRED, STATE_INVALID;

		TicketState() {
			if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
				System.out.print(AntiLazyLoad.class);
			}
		}
	};

	/**
	 * 鉴权的结果处理，提示client进行鉴权:
	 * <p>
	 * <strong>注意:</strong> calling this method requires holding the lock of TicketMonitor.
	 * 
	 * @param newState
	 */
	private void setState(TicketState newState) {
		synchronized (mState) {
			if (mState != newState) {
				mState = newState;
			}

			// The switch runs on newState even when it equals the current state, so repeating a
			// code notifies listeners again; e.g. two code-1 results give two onTicketNearTimeout
			// calls.
			switch (newState) {
			case STATE_SUCCESS:
				for (WeakReference<TicketListener> ref : mListeners) {
					TicketListener listener = ref.get();
					if (listener != null) {
						listener.onTicketSuccess();
					}
				}
				break;

			case STATE_NEARTIMEOUT:
				for (WeakReference<TicketListener> ref : mListeners) {
					TicketListener listener = ref.get();
					if (listener != null) {
						listener.onTicketNearTimeout();
					}
				}
				break;

			case STATE_EXPIRED:
				for (WeakReference<TicketListener> ref : mListeners) {
					TicketListener listener = ref.get();
					if (listener != null) {
						listener.onTicketExpired();
					}
				}

				break;

			// INVALID calls no listener method, so code -4 only changes the stored state.
			case STATE_INVALID:
				for (WeakReference<TicketListener> ref : mListeners) {
					ref.get();
				}

			default:
				break;
			}
		}
	}

	/**
	 * 处理鉴权结果； NOTE: 对结果码进行统一处理转换
	 * 
	 * @param resultCode 结果码 
	 */
	public final void handleResultCode(int resultCode) {
		// Codes other than 0, 1, -3 and -4 match no branch and change nothing.
		if (resultCode == 0) {
			// 0 : 鉴权成功
			setState(TicketState.STATE_SUCCESS);
		} else if (resultCode == 1) {
			// 1 : 鉴权即将超时，请及时发起鉴权
			setState(TicketState.STATE_NEARTIMEOUT);
		} else if (resultCode == -3) {
			// -3 : 鉴权已经超时，请及时发起鉴权
			setState(TicketState.STATE_EXPIRED);
		} else if (resultCode == -4) {
			// -4 : 鉴权失效，请及时发起鉴权
			setState(TicketState.STATE_INVALID);
		}
	}
}
