/*
 * Asks the server for the reward on a download task and tells the StatCallback listeners in
 * mCallbacks the outcome through onGetReward. getReward checks the task, copies six of its fields
 * into a GetRewardReq and sends it, but a task with an empty moneyUnit is never sent and gets a
 * delayed status-2 notice instead. onRequestSuccessed and onRequestFailed each turn a reply or a
 * failure into at most one dispatched notifier, which carries a status code, two flags and the
 * reward figures. The retry overrides allow every request to be retried and give a limit of 3
 * tries.
 */
package com.tencent.assistant.module;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.debug.DebugManager;
import com.tencent.assistant.model.DownloadTaskInfo;
import com.tencent.assistant.module.callback.CallbackRegistry;
import com.tencent.assistant.module.callback.StatCallback;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetRewardReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetRewardRsp;
import com.tencent.assistant.stat.StReporter;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class GetRewardEngine extends JceRequest<StatCallback> {
	public GetRewardEngine() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.sAntiLazyLoadEnabled) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	/**
	 * Returns -1 for a null task or an empty moneyUnit, and otherwise whatever send returns for
	 * the built request; only the non-empty case reaches the network.
	 */
	public final int getReward(final DownloadTaskInfo downloadTaskInfo) {
		if (downloadTaskInfo == null) {
			// A null task returns at once: no listener is told and nothing is reported, unlike the
			// empty moneyUnit case below.
			return -1;
		}
		// An empty moneyUnit means there is no money unit to send, so no request goes out;
		// listeners are told after a 500 ms delay and -1 is returned, the same as for a null task.
		if (TextUtils.isEmpty(downloadTaskInfo.moneyUnit)) {
			delayNotifyDataChangedInMainThread(new CallbackRegistry.Notifier() {
				{
					if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.sAntiLazyLoadEnabled) {
						System.out.print(AntiLazyLoad.class);
					}
				}

                @Override
				public final void accept(Object o) {
					StatCallback callback = (StatCallback) o;
					DebugManager.getInstance().printUILog("on MoneyUnit null");
					d.a("GetRewardEngine  onParamsEmpty  on MoneyUnit null", "GETREWARD.txt", true);
					// Status 2 with the flags true and false; reward, total, issue number and
					// issue time are all zero and the signature is empty, because no server reply
					// exists.
					callback.onGetReward(2, true, false, downloadTaskInfo.appId, downloadTaskInfo.taskId,
							downloadTaskInfo.taskGroup, downloadTaskInfo.taskIndex, 0, 0, 0L, 0L, downloadTaskInfo.moneyUnit,
							"");
					// A totalReward of zero is reported as a reward
					// error. The else branch tests moneyUnit again, and it is still empty because
					// getReward only gets here when it was empty.
					if (downloadTaskInfo.totalReward == 0) {
						StReporter.getInstance().reportModule(2, StReporter.ProcessType.nameOf(3), "paramTotalReward0Error",
								"appId," + downloadTaskInfo.appId);
					} else if (TextUtils.isEmpty(downloadTaskInfo.moneyUnit)) {
						StReporter.getInstance().reportModule(2, StReporter.ProcessType.nameOf(3), "paramMoneyUnitNullError",
								"appId," + downloadTaskInfo.appId);
					}
                }
            }, 500L);
			d.c("GetRewardEngine", "moneyUnit为空");
			d.a("GetRewardEngine  getReward  moneyUnit is empty", "GETREWARD.txt", true);
			// This report is made at once on the calling thread, while the notifier's reports come
			// 500 ms later, so one empty-moneyUnit call gives more than one report.
			StReporter.getInstance().reportModule(2, StReporter.ProcessType.nameOf(3), "moneyUnitEmptyError", "");
			return -1;
		}
		// taskIndex is not copied into the request, so the callbacks below take it from the
		// response, while appId, taskId, taskGroup, totalReward and moneyUnit are read back from
		// the request.
		GetRewardReq getRewardReq = new GetRewardReq();
		getRewardReq.taskType = downloadTaskInfo.taskType;
		getRewardReq.taskId = downloadTaskInfo.taskId;
		getRewardReq.appId = downloadTaskInfo.appId;
		getRewardReq.taskGroup = downloadTaskInfo.taskGroup;
		getRewardReq.moneyUnit = downloadTaskInfo.moneyUnit;
		getRewardReq.totalReward = downloadTaskInfo.totalReward;
		d.a("GetRewardEngine  getReward  getRewardengin sendReques", "GETREWARD.txt", true);
		return send(getRewardReq);
	}

	@Override
	protected final boolean isNeedRetry() {
		return true;
	}

	@Override
	protected final int getMaxTryTimes() {
		return 3;
	}

	/**
	 * Ignores its seqId and request and answers true, so no GetRewardReq is kept from retrying by
	 * this check.
	 */
	@Override
	protected final boolean subRetryCondition(int seqId, JceStruct req) {
		return true;
	}

	@Override
	protected final void onRequestSuccessed(int seqId, JceStruct request, JceStruct response) {
		// A null request or response dispatches nothing, and so does any ret other than 0, 1 or 2,
		// so listeners then hear nothing for this seqId.
		if (response != null && request != null) {
			final GetRewardRsp getRewardRsp = (GetRewardRsp) response;
			final GetRewardReq getRewardReq = (GetRewardReq) request;
			d.a("GetRewardEngine GetRewardEngine getRewardRsp.ret= " + getRewardRsp.ret, "GETREWARD.txt", true);
			// ret 0 is the only outcome sent with both flags true, and it passes the server's
			// reward, issueNum, issueTime and signature through unchanged.
			if (getRewardRsp.ret == 0) {
				d.a(
						"GetRewardEngine GetRewardEngine getRewardReq.totalReward=" + getRewardReq.totalReward,
						"GETREWARD.txt", true);
				mCallbacks.dispatch(new CallbackRegistry.Notifier() {
					{
						if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.sAntiLazyLoadEnabled) {
							System.out.print(AntiLazyLoad.class);
						}
					}

                    @Override
                    public final void accept(Object o) {
                        StatCallback callback = (StatCallback) o;
                        callback.onGetReward(0, true, true, getRewardReq.appId, getRewardReq.taskId,
                                getRewardReq.taskGroup, getRewardRsp.taskIndex, getRewardRsp.reward, getRewardReq.totalReward,
                                getRewardRsp.issueNum, getRewardRsp.issueTime, getRewardReq.moneyUnit, getRewardRsp.signature);
                    }
                });
			} else if (getRewardRsp.ret == 1) {
				mCallbacks.dispatch(new CallbackRegistry.Notifier() {
					{
						if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.sAntiLazyLoadEnabled) {
							System.out.print(AntiLazyLoad.class);
						}
					}

                    @Override
                    public final void accept(Object o) {
                        StatCallback callback = (StatCallback) o;
                        callback.onGetReward(1, true, false, getRewardReq.appId, getRewardReq.taskId,
                                getRewardReq.taskGroup, getRewardRsp.taskIndex, getRewardRsp.reward, getRewardReq.totalReward,
                                getRewardRsp.issueNum, getRewardRsp.issueTime, getRewardReq.moneyUnit, getRewardRsp.signature);
                    }
                });
			} else if (getRewardRsp.ret == 2) {
				mCallbacks.dispatch(new CallbackRegistry.Notifier() {
					{
						if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.sAntiLazyLoadEnabled) {
							System.out.print(AntiLazyLoad.class);
						}
					}

                    @Override
                    public final void accept(Object o) {
                        StatCallback callback = (StatCallback) o;
                        StReporter.getInstance().reportModule(2, StReporter.ProcessType.nameOf(3),
                                "GetRewardResponseSucc2",
                                "appId," + getRewardReq.appId);
                        callback.onGetReward(2, false, false, getRewardReq.appId, getRewardReq.taskId,
                                getRewardReq.taskGroup, getRewardRsp.taskIndex, 0, 0, 0L, 0L, getRewardReq.moneyUnit, "");
                    }
                });
			}
		}
	}

	@Override
	protected final void onRequestFailed(int seqId, final int errorCode, JceStruct request, JceStruct response) {
		// A request that is not a GetRewardReq, null included, dispatches nothing.
		if (request != null && (request instanceof GetRewardReq)) {
			final GetRewardReq getRewardReq = (GetRewardReq) request;
			d.a("GetRewardEngine onRequestFailed errorCode = " + errorCode, "GETREWARD.txt", true);
			mCallbacks.dispatch(new CallbackRegistry.Notifier() {
				{
					if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.sAntiLazyLoadEnabled) {
						System.out.print(AntiLazyLoad.class);
					}
				}

                @Override
                public final void accept(Object o) {
                    StatCallback callback = (StatCallback) o;
                    // errorCode -2 is the only failure passed on with the first flag true. Any
                    // other code, such as 5, is reported under the key GetRewardResponseError5
                    // with both flags false.
                    if (errorCode == -2) {
                        StReporter.getInstance().reportModule(2, StReporter.ProcessType.nameOf(3),
                                "GetRewardResponseError-2",
                                "appId," + getRewardReq.appId);
                        callback.onGetReward(errorCode, true, false, getRewardReq.appId, getRewardReq.taskId,
                                getRewardReq.taskGroup, 0, 0, 0, 0L, 0L, getRewardReq.moneyUnit, "");
                        return;
                    }
                    StReporter.getInstance().reportModule(2, StReporter.ProcessType.nameOf(3),
                            "GetRewardResponseError" + errorCode,
                            "appId," + getRewardReq.appId);
                    callback.onGetReward(errorCode, false, false, getRewardReq.appId, getRewardReq.taskId,
                            getRewardReq.taskGroup, 0, 0, 0, 0L, 0L, getRewardReq.moneyUnit, "");
                }
            });
		}
	}
}
