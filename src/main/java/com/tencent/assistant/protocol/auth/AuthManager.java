/*
 * Drives authorization as a single shared instance. It listens to a TicketMonitor for ticket state
 * and to an AuthSession for request outcomes, and relays both to weakly held AuthCallback clients.
 * Ticket codes enter through onTicketCode. Expiry or near-timeout events from the monitor call
 * requestAuth, which sends an initialize or auth request with this object as the reply callback.
 * onProtocolRequestFinish stores a returned ticket and marks the session successful or failed. The
 * session then answers through onAuthResult, which either retries or hands the error code to
 * clients.
 */
package com.tencent.assistant.protocol.auth;

import com.tencent.assistant.module.InitializeEngine;
import com.tencent.assistant.protocol.SuperAppProtocolCodec;
import com.tencent.assistant.protocol.scu.cscomm.CsCommManager;
import com.tencent.assistant.protocol.environment.EnvironmentManager;
import com.tencent.assistant.protocol.jce.SuperAppSDK.AuthFileItem;
import com.tencent.assistant.protocol.jce.SuperAppSDK.AuthReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.AuthRsp;
import com.tencent.assistant.protocol.jce.SuperAppSDK.InitializeReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.InitializeRsp;
import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchConfig;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class AuthManager implements AuthResultListener, TicketListener, ProtocolCallback {
	/**
	 * 单例
	 */
	private static AuthManager instance;
	
	/**
	 * 票据监听，异常提示监听
	 */
	private TicketMonitor ticketMonitor;
	
	/**
	 * 授权监听，授权结果监听
	 */
	private AuthSession session;
	
	/**
	 * 全局的鉴权回调队列
	 */
	private ReferenceQueue<AuthCallback> refQueue;
	
	/**
	 * Clients are held weakly, so a client with no other strong reference disappears after
	 * collection; refQueue receives the cleared references so addListener can purge them.
	 */
	private ConcurrentLinkedQueue<WeakReference<AuthCallback>> listeners;
	
	/**
	 * Uniques instances of this class can only be obtained by calling {@link #getInstance()}
	 */
	private AuthManager() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
			System.out.print(AntiLazyLoad.class);
		}
		refQueue = new ReferenceQueue<AuthCallback>();
		listeners = new ConcurrentLinkedQueue<WeakReference<AuthCallback>>();
		// 票据监听
		ticketMonitor = new TicketMonitor();
		// Both components call back into this object, sometimes while holding their own lock.
		ticketMonitor.addListener(this);
		// 授权结果监听
		session = new AuthSession();
		session.addListener(this);
	}

	/**
	 * 只能生成一个instance
	 * @return
	 */
	public synchronized static AuthManager getInstance() {
		if (instance == null) {
			instance = new AuthManager();
		}
		return instance;
	}

	/**
	 * add callback listener of ticket state
	 * @param listener
	 */
	public final void addListener(AuthCallback listener) {
		if (listener == null) {
			return;
		}
		// remove any garbage collected listeners
		Reference<? extends AuthCallback> garbage;
		while (null != (garbage = refQueue.poll())) {
			listeners.remove(garbage);
		}

		// Matching is by identity: adding the same object twice does nothing.
		for (WeakReference<AuthCallback> current : listeners) {
			if (listener == current.get()) {
				// listener already added
				return;
			}
		}

		WeakReference<AuthCallback> listenerReference = new WeakReference<AuthCallback>(listener, refQueue);
		listeners.add(listenerReference);
	}
	
	/**
	 * 是否授权成功，给业务接口使用；
	 * 这里可以根据TicketMonitor的状态作为判断
	 * @return
	 */
	public final boolean isAuthorized() {
		// Reads only the monitor, whose state changes here only through onTicketCode, so a
		// successful AuthRsp alone leaves this false until ticket code 0 arrives.
		return ticketMonitor.isCertificateValid();
	}
	
	/**
	 * 是否在鉴权过程中，给业务接口使用；
	 * 这里可以根据AuthSession的授权状态作为判断
	 * @return
	 */
	public final boolean isAuthing() {
		synchronized (session) {
			return session.isAuthing();
		}
	}

	/**
	 * 创建 AuthReq
	 * @return
	 */
	private static AuthReq buildAuthReq() {
		AuthReq certReq = new AuthReq();
		certReq.certData = new byte[] {0x01, 0x01};
		ArrayList<AuthFileItem> fileList = new ArrayList<AuthFileItem>();
		AuthFileItem item = new AuthFileItem();
		item.fileName = "testfile";
		fileList.add(item);
		certReq.keyFileList = fileList;
		certReq.randNum = FileStorage.randomNumber(100);
		certReq.signature = FileStorage.defaultIfEmpty(null);
		String ticketStr = FileStorage.defaultIfEmpty(null);
		byte[] st = new byte[ticketStr.length()];
		// Each char is narrowed to its low 8 bits, one byte per char; e.g. U+0141 becomes 0x41.
		for (int i =0; i<st.length;i++) {
			st[i] = (byte)ticketStr.charAt(i);
		}
		certReq.ST = st;
		return certReq;
	}

	/**
	 * 请求鉴权,如果正在鉴权过程中，则不请求
	 * 如果请求类型为2并且票据有效, 这样不进行请求
	 * 如果AuthSession.isFailureCoolingDown(...)==true 这样延时重新请求
	 * 如果请求类型为8 并且 票据有效 并且 session.isWithinSuccessTimeout()==true,这样不进行请求
	 * 否则进行鉴权请求
	 * @param requestType 鉴权请求类型
	 */
	private void requestAuth(byte requestType) {
		// The whole check-and-send runs under the session lock, so concurrent callers are
		// serialized and the second one sees AUTHING. Types 3 and 5 bypass the cooldown check;
		// e.g. a type 4 request inside the retry interval after a failure only calls
		// scheduleTimeout(100) and sends nothing.
		synchronized (session) {
			// 如果正在鉴权中则不再新建请求
			if (session.isAuthing()) {
				return;
			}
			// 请求类型为2时，如果票据有效则不再请求鉴权
			if ((requestType == 2) && ticketMonitor.isCertificateValid()) {
				return;
			}
			//是否在session指定时间内
			if (session.isFailureCoolingDown(requestType == 3 || requestType == 5)) {
				//减少重试
				ProtocolSecurityManager.getInstance().scheduleTimeout(100L);
				return;
			}
			// 请求类型为8时，如果票据有效并且在上次鉴权成功的有效期内，则不发出重新鉴权请求
			if ((requestType == 8) && 
					ticketMonitor.isCertificateValid() && session.isWithinSuccessTimeout()) {
				return;
			}

			// 请求类型为3时清空鉴权票据
			if (requestType == 3) {
				// Type 3 (expired ticket) clears the stored ticket before re-initializing.
				CsCommManager.getInstance().clearAuthTicket();
			} 

			List requestList = new ArrayList(1);
			// send request
			// 请求类型为3或5时发送初始化请求
			if (requestType == 3
					|| requestType == 5) {
				// Type 5 is the retry after a failed initialize, so that failure keeps retrying as
				// an initialize; all other types send an AuthReq.
				requestList.add(InitializeEngine.buildInitializeReq());
			}
			// 否则发送鉴权请求auth
			else {
				requestList.add(buildAuthReq());
			}
			int versionCode = EnvironmentManager.getInstance().getVersionCode();
			ProtocolSecurityManager.getInstance().sendWithFlags(versionCode, requestList, this, SuperAppProtocolCodec.getInstance(), (byte) 4);
			// AUTHING is set only after the send returns, and it blocks further requests until the
			// reply ends the attempt.
			synchronized (session) {
				// 设置鉴权状态
				session.startAuthing();
			}
		}
	}
	
	/**
	 * ============================================
	 * 以下是处理Ticket的回调方法
	 */
	/**
	 * 处理ticket error
	 * @param resultCode
	 */
	public final void onTicketCode(int resultCode) {
		switch (resultCode) {
			case 0:
				/*处理鉴权成功*/
				dispatchTicketCode(0);
				break;
			case 1:
				/*处理鉴权即将过期 ，通知client鉴权*/
				dispatchTicketCode(1);
				break;
			case -3:
				/*处理鉴权已经超时，通知client鉴权*/
				dispatchTicketCode(-3);
				break;
			// -4 makes isAuthorized false but raises no monitor callback, so no re-auth request
			// starts from it; codes other than these four are ignored.
			case -4:
				/*处理鉴权失效，通知client鉴权*/
				dispatchTicketCode(-4);
				break;
		}
	}
	
	/**
	 * 处理Ticket，异步鉴权模式
	 * @param resultCode
	 */
	private void dispatchTicketCode(int resultCode) {
		if (resultCode == 0
				|| resultCode == 1
				|| resultCode == -4
				|| resultCode == -3) {
			// handleResultCode expects this lock; listener callbacks, including requestAuth for
			// codes 1 and -3, run while it is held.
			synchronized (ticketMonitor) {
				ticketMonitor.handleResultCode(resultCode);
			}
		}
	}
	
	/**
	 * ============================================
	 * 以下是处理授权的回调方法
	 */
	
	/**
	 * 请求的回调方法
	 * @param reqId
	 * @param result
	 * @param responses
	 */
	@Override
	public final void onProtocolRequestFinish(int reqId, int result, List<ResponseItem> responses) {
		// An empty non-null list returns at once; a null list or a nonzero result goes straight to
		// the failure path below.
		int errorCode = result;
		// The auth reply's own item was already handed over alone; its list comes back empty.
		if (responses != null && responses.isEmpty()) {
			return;
		}

		// handle onresponse
		boolean isHandleOK = false;
		// Only the first response item is examined.
		if (errorCode == 0 && responses != null) {
			ResponseItem firstResp = responses.get(0);
			// 如果是response包含有AuthRsp || InitializeRsp的情况
			if (firstResp.response != null) {
				if (firstResp.response instanceof AuthRsp) {
					AuthRsp rsp = (AuthRsp) firstResp.response;
					// Success also needs ret 0; otherwise isHandleOK stays false and the failure
					// path runs.
					if (rsp.ret == 0) {
						CsCommManager.getInstance().setAuthTicket(rsp.ST);
						synchronized (session) {
							com.tencent.bugly.crashreport.crash.jni.d.b("auth", "handleRequestFinish onProtocoRequestFinish");
							session.onSuccess(result, 0);
							isHandleOK = true;
						}
					}
				} else if (firstResp.response instanceof InitializeRsp) {
					InitializeRsp rsp = (InitializeRsp) firstResp.response;
					if (rsp.ret == 0) {
						CsCommManager.getInstance().setAuthTicket(rsp.ST);
						synchronized (session) {
							session.onSuccess(result, 0);
							isHandleOK = true;
						}
						
						return;
					}
				}
			}
		}
		if (!isHandleOK) {
			synchronized (session) {
				com.tencent.bugly.crashreport.crash.jni.d.b("auth", "handleRequestFinish errorCode = "+errorCode);
				// obtain AuthReq & InitializeReq
				boolean isAppUpdated = false;
				// A first item whose request is an InitializeReq marks the failure as app-updated,
				// which sends it to the special counter and makes the retry type 5.
				if (responses != null) {
					ResponseItem firstResp = responses.get(0);
					if (firstResp.request != null) {
						if (firstResp.request instanceof InitializeReq) {
							isAppUpdated = true;
						}
					}
				}
				// failure count, -3 和 -4 不计入失败，只结束鉴权状态
				if (errorCode != -3 && errorCode != -4) {
					session.onFailure(errorCode, -9999, isAppUpdated);
				} else {
					// onCancel returns to NONE only from AUTHING, so the next requestAuth is not
					// blocked.
					session.onCancel();
				}
			}
		}
	}

	/**
	 * 鉴权成功回调方法
	 */
	@Override
	public final void onTicketSuccess() {
		// dispatch to listeners
		for (WeakReference<AuthCallback> listenerRef : listeners) {
			// Collected clients are skipped here, not removed; removal happens only in
			// addListener.
			AuthCallback listener = listenerRef.get();
			if (listener != null) {
				listener.onAuthUpdated();
			}
		}
	}

	/**
	 * 鉴权超时回调方法
	 */
	@Override
	public final void onTicketExpired() {
		requestAuth((byte) 3);
	}

	@Override
	public final void onTicketNearTimeout() {
		// Type 6 sends an AuthReq unless a request is in flight or the session is cooling down.
		requestAuth((byte) 6);
	}
	
	/**
	 * ============================================
	 * 以下是内部AuthResultListener处理计数的回调方法
	 */

	@Override
	public final void onAuthResult(int failureCount, boolean inCoolDown, int errCode, boolean isAppUpdated) {
		// Worked case: a first normal failure outside cooldown gives failureCount 1 and a retry; a
		// second consecutive failure gives 2, so clients get onAuthCode(errCode) and no retry
		// follows. A success resets the counts.
		if (failureCount >= 2 || inCoolDown) {
			// dispatch error to listeners
			for (WeakReference<AuthCallback> listenerRef : listeners) {
				AuthCallback listener = listenerRef.get();
				if (listener != null) {
					listener.onAuthCode(errCode);
				}
			}
			return;
		}
		
		if (isAppUpdated) {
			requestAuth((byte) 5);
		} else {
			requestAuth((byte) 4);
		}
	}
}
