/*
 * Connects the TapTap SDK to the BaseGameCenter interface. Init runs a one-time SDK setup that
 * waits for privacy consent and registers a forwarding compliance listener. Login obtains an
 * account and passes it to EnterGame, which installs the real compliance handler and starts the
 * anti-addiction check; that check's result is what reaches the caller. Payment goes through
 * PayAgent when isOfficial or thirdPay is set, and otherwise through TapTap in-app billing:
 * QuerySkuDetails fills allGoods, Pay appends to purchaseList, and ConfirmPay finishes a cached
 * purchase. Results return through defaultCall, mostly with 1 for success and 2 or 3 for failure.
 */
package com.quasalin.channeltaptap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.taptap.payment.iap.api.BillingFlowParams;
import com.taptap.payment.iap.api.FinishPurchaseParams;
import com.taptap.payment.iap.api.FinishPurchaseResponseListener;
import com.taptap.payment.iap.api.ProductDetailsResponseListener;
import com.taptap.payment.iap.api.PurchaseUpdatedListener;
import com.taptap.payment.iap.api.PurchasesResponseListener;
import com.taptap.payment.iap.api.QueryProductDetailsParams;
import com.taptap.payment.iap.api.TapTapIAP;
import com.taptap.payment.iap.api.bean.ProductDetails;
import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.payment.protocol.bean.TapPaymentResponseCode;
import com.taptap.payment.protocol.bean.TapPaymentResult;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.TapTapComplianceCallback;
import com.taptap.sdk.compliance.bean.CheckPaymentResult;
import com.taptap.sdk.compliance.option.TapTapComplianceOptions;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.taptap.sdk.rep.TapTapRep;
import com.taptap.sdk.rep.internal.TapRepResultCallback;
import com.taptap.sdk.update.TapTapUpdate;
import com.quasalin.base.CommonUtility;
import com.quasalin.component.DialogPrivacy;
import com.quasalin.data.Constant;
import com.quasalin.data.YlErr;
import com.quasalin.data.YlOrderInfo;
import com.quasalin.data.YlPayInfo;
import com.quasalin.data.YlProductInfo;
import com.quasalin.data.YlUserInfo;
import com.quasalin.service.BaseGameCenter;
import com.quasalin.utils.JsonUtils;
import com.quasalin.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public class GameCenter extends BaseGameCenter {

	// 冷启动
	private boolean isColdInit;
	/**
	 * Handler installed by EnterGame. The listener registered in Init forwards to it, so
	 * compliance results are dropped while it is still null, which lasts until a login reaches
	 * EnterGame.
	 */
	private TapTapComplianceCallback tapTapComplianceCallback;
	/**
	 * Starts true. While it is true, SKU queries and missing-order recovery answer success at
	 * once, and purchases and confirmations go to PayAgent instead of TapTap billing.
	 */
	private boolean thirdPay = true;
	/**
	 * Set by Login when extraParam is non-empty. From then on, Pay skips the payment-limit check
	 * and ConfirmPay returns without invoking its callback.
	 */
	private boolean isOfficial;
	/**
	 * Product details keyed by product id and filled by QuerySkuDetails. Pay and ConfirmPay read
	 * from it, so a product must be queried first or the lookup gives null.
	 */
	private final Map<String, ProductDetails> allGoods = new HashMap<>();
    /**
     * Purchases waiting for ConfirmPay. Pay and DealMissingOrder add to it, and a successful
     * finish removes the entry.
     */
    private final List<Purchase> purchaseList = new ArrayList<>();

	/**
	 * Returns early until privacy is agreed. isColdInit lets the SDK init run at most once per
	 * instance, so an Init after consent still initializes, but a repeated one does not.
	 */
	private void ColdInit(Context mainActivity) {
		if (!CommonUtility.GetPrivacyAgree()) {
			return;
		}
		// 游戏冷启动仅调用一次
		if (!isColdInit) {
			String clientId = Constant.getGameAppId();
			String clientToken = Constant.getGameAppKey();
			
			TapTapSdkOptions options = new TapTapSdkOptions(clientId, clientToken, 0);
			options.setScreenOrientation(0);
			TapTapSdk.init(mainActivity, options, new TapTapComplianceOptions(false, false));
			isColdInit = true;
		}
	}

	@Override
	public void Init(Activity activity, String jsonStr, BiConsumer<Integer, String> call) {
		// Success is reported right away, even when ColdInit returned early for lack of consent.
		ColdInit(activity);
		defaultCall(call, 1, "TapTap初始化成功");
		// A single fixed listener delegates to the tapTapComplianceCallback field, so EnterGame
		// can swap the handler on each login without registering again.
		TapTapCompliance.registerComplianceCallback(new TapTapComplianceCallback(){
			@Override
			public void onComplianceResult(int code, Map<String, ?> map) {
				if (tapTapComplianceCallback != null) {
							tapTapComplianceCallback.onComplianceResult(code, map);
				}
			}
		});
		
		// PayAgent's payment service is set up on every Init, whatever thirdPay is.
		PayAgent.instance.Init(activity);
	}
	
	/** 将TapTap账号转换为用户信息 */
	private YlUserInfo getUser(TapTapAccount currentAccount) {
		LogUtils.d("taptap登录:" + currentAccount.toString());
        // The open id becomes the user id and the union id goes to setYlUid. The avatar is carried
        // in extInfo.
        YlUserInfo user = new YlUserInfo();
		user.setUserId(currentAccount.getOpenId());
        user.setYlUid(currentAccount.getUnionId());
        user.setUserName(currentAccount.getName());
        user.setExtInfo(currentAccount.getAvatar());
        user.setEmail(currentAccount.getEmail());
        return user;
	}
	
	/**
	 * Builds a new compliance handler bound to this activity, account and callback, then starts
	 * the check for the account's open id. The outcome arrives later through the listener that
	 * Init registered.
	 */
	private void EnterGame(final Activity activity, final TapTapAccount currentAccount, final BiConsumer call) {
		// 监听防沉迷回调, 处理实名结果
		tapTapComplianceCallback = new TapTapComplianceCallback() {
			@Override
			public void onComplianceResult(int code, Map<String, ?> map) {
					String ret = CheckError(code);
					LogUtils.d("实名结果:" + ret);
					
					// Code 1100 shows a dialog whose only button finishes the activity and exits
					// the process. The code then falls through and still reports the error to the
					// caller.
					if (code == 1100) {
						DialogPrivacy.Builder builder = new DialogPrivacy.Builder(activity);
				       	 	builder.setTitle("防成谜提示");
			        		builder.setMessage("您当前为未成年账号，已被纳入防沉迷系统。根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，本游戏不对未满12周岁未成年人开放。");
			        		builder.setOneChoiceButton("退出游戏", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
									activity.finish();
		                            System.exit(0);
                                }
                            });
			        		builder.create().show();
					}
					
					// Only 500 counts as success and returns the user JSON. Any other code,
					// including 1100, is passed back as the result code, with CheckError's text
					// wrapped in YlErr.
					if (code == 500) {
						String user = getUser(currentAccount).toJson();
						defaultCall(call, 1, user);
					} else {
						defaultCall(call, code, new YlErr(ret).toJson());
					}
			}
		};
		TapTapCompliance.startup(activity, currentAccount.getOpenId());
	}

	@Override
	public void Login(Activity activity, String extraParam, BiConsumer<Integer, String> call) {
		// 调用登录方法
		if (!extraParam.isEmpty()) {
            isOfficial = true;
            LogUtils.d("官方登录");
			return;
		}
		// A cached current account skips the login UI and goes straight to the compliance check.
		TapTapAccount currentAccount = TapTapLogin.getCurrentTapAccount();
		if (currentAccount != null) {
			EnterGame(activity, currentAccount, call);
		} else {
			// 调用登陆方法
			TapTapLogin.loginWithScopes(activity, new String[]{"basic_info"},new TapTapCallback<TapTapAccount>() {
						@Override
						public void onSuccess(TapTapAccount account) {
							EnterGame(activity, account, call);
						}
						@Override
						public void onCancel() {
							defaultCall(call, 3, new YlErr("用户取消登录").toJson());
						}
		
						@Override
						public void onFail(TapTapException e) {
							defaultCall(call, 2, new YlErr("用户登录失败:" + e.getMessage()).toJson());
						}
					});
		}
	}
	
	@Override
	public void Logout(Activity activity, String callbackName) {
		TapTapLogin.logout();
	}

	@Override
	public void onCreate(Application application) {
		
	}
	
	@Override
	public boolean HasExitGame(Activity activity) {
		return false;
	}

	/**
	 * Builds a new TapTapIAP client on every call, so no client object is shared between query,
	 * purchase and finish.
	 */
	private final TapTapIAP tapTapIAP(){
		return TapTapIAP.newBuilder().build();
	}

	@Override
	public void QuerySkuDetails(Activity activity, String jsonSkuList, BiConsumer call) {
			// With thirdPay set, reports success with an empty string and queries nothing.
			if (thirdPay) {
				defaultCall(call, 1, "");
				return;
			}

			final Map<String, Object> skuList = JsonUtils.parseToMap(jsonSkuList);
			List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
			// Only the keys of the parsed JSON object are used, each as a product id of type
			// inapp; the values are ignored.
			for (String id : skuList.keySet()) {
				productList.add(QueryProductDetailsParams.Product.newBuilder()
						.setProductId(id)
						.setProductType("inapp").build());
			}

			final QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
					.setProductList(productList).build();

			tapTapIAP().queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener(){
				@Override
				public void onProductDetailsResponse(TapPaymentResult tapPaymentResult, List<ProductDetails> list, List<String> invalidProductList) {
					// Any non-OK code or an empty list fails the whole query with 2, even if some
					// of the products were valid.
					if (tapPaymentResult.getResponseCode() != TapPaymentResponseCode.OK
							|| list == null || list.isEmpty()) {
						defaultCall(call, 2, new YlErr("查询商品错误:" + tapPaymentResult.getResponseCode()).toJson());
						return;
					}

					List<String> prices = new ArrayList<>();
					for (ProductDetails p : list) {
						allGoods.put(p.getProductId(), p);
						// Each product is cached in allGoods before its price entry is built. The
						// price is micros divided by 10000 with integer division, so 6000000
						// becomes 600, and the currency is fixed to CNY.
						prices.add(YlProductInfo.Create(p.getProductId(),
								"CNY",
								p.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 10000));
					}
					defaultCall(call, 1, JsonUtils.toJSONString(prices));
				}
			});
	}
    @Override
	public void Pay(Activity activity, String jsonStr, BiConsumer<Integer, String> call) {
		YlOrderInfo orderInfo = YlOrderInfo.fromJson(jsonStr);

		// 调用支付方法
		int price = (int) Math.round(orderInfo.getPrice() * 100);
		// Official mode calls PayAgent directly with payChannel and payment from the order's
		// extInfo and skips the limit check. Both keys must be present, or the toString call
		// throws.
		if (isOfficial) {
            LogUtils.d("官方支付");
            Map<String, Object> extInfo = JsonUtils.parseToMap(orderInfo.getExtInfo());
            String payChannel = extInfo.get("payChannel").toString();
            String payment = extInfo.get("payment").toString();
            PayAgent.instance.ChoosePay(activity, payment, payChannel, call);
            return;
		}

		// Payment starts only after the limit check succeeds. Cancel and failure report 2 with a
		// plain string rather than YlErr JSON.
		TapTapCompliance.checkPaymentLimit(activity, price, new TapTapCallback<CheckPaymentResult>() {
            @Override
            public void onSuccess(CheckPaymentResult result) {
                if(thirdPay) {
					Map<String, Object> extInfo = JsonUtils.parseToMap(orderInfo.getExtInfo());
					String payChannel = extInfo.get("payChannel").toString();
					String payment = extInfo.get("payment").toString();
					PayAgent.instance.ChoosePay(activity, payment, payChannel, call);
					return;
                } else {
                    // Needs allGoods to hold the order's store id from an earlier QuerySkuDetails.
                    final BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(allGoods.get(orderInfo.getStoreId()))
                            .build();

                    final BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParams(productDetailsParams)
                            .setObfuscatedAccountId(orderInfo.getOrderId())
                            .build();

                    tapTapIAP().launchBillingFlow(activity, purchaseParams, new PurchaseUpdatedListener(){
                        @Override
                        public void onPurchaseUpdated(TapPaymentResult tapPaymentResult, Purchase purchase) {
                            if (tapPaymentResult.getResponseCode() != TapPaymentResponseCode.OK || purchase == null) {
                                defaultCall(call, 2, new YlErr("支付错误:" + tapPaymentResult.getResponseCode()).toJson());
                                return;
                            }
                            // 缓存订单, 供后续消耗
                            purchaseList.add(purchase);

                            // storeOrder holds the TapTap order id and token holds the purchase
                            // token. ConfirmPay accepts either one to find this purchase.
                            YlPayInfo payInfo = new YlPayInfo();
                            payInfo.setOrderId(purchase.getObfuscatedAccountId());
                            payInfo.setStoreOrder(purchase.getOrderId());
                            payInfo.setToken(purchase.getPurchaseToken());
                            payInfo.setExtInfo(JsonUtils.toJSONString(purchase));

                            defaultCall(call, 1, payInfo.toJson());
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
                defaultCall(call, 2, "防成谜限制取消");
            }

            @Override
            public void onFail(TapTapException exception) {
                defaultCall(call, 2, "防成谜限制:" + exception.getMessage());
            }
        });
	}

	@Override
	public void ConfirmPay(Activity activity, String tokenID, BiConsumer<Integer, String> call) {
		if (isOfficial) {
            LogUtils.d("官方消耗上报");
			return;
        }

		// Billing purchases must have been cached by Pay or DealMissingOrder in this session,
		// otherwise the lookup below fails with 2.
		if (!thirdPay) {
			Purchase purchase = null;
			// tokenID is compared with both the purchase token and the order id, and the first
			// match wins.
			for (Purchase p : purchaseList) {
				if (tokenID.equals(p.getPurchaseToken()) || tokenID.equals(p.getOrderId())) {
					purchase = p;
					break;
				}
			}

			if (purchase == null) {
				defaultCall(call, 2, "没有这个付费信息:" + tokenID);
				return;
			}

			final FinishPurchaseParams finishPurchaseParams = FinishPurchaseParams.newBuilder()
					.setId(purchase.getOrderId())
					.setPurchaseToken(purchase.getPurchaseToken()).build();

			tapTapIAP().finishPurchaseAsync(finishPurchaseParams, new FinishPurchaseResponseListener(){
				@Override
				public void onFinishPurchaseResponse(TapPaymentResult tapPaymentResult, Purchase purchase) {
					// Failure reports 2 with a bare message that carries no response code.
					if (tapPaymentResult.getResponseCode() != TapPaymentResponseCode.OK || purchase == null) {
						defaultCall(call, 2, "消耗订单失败:");
						return;
					}

					purchaseList.remove(purchase);

					// 防成谜需要调用支付上报
					ProductDetails productDetails = allGoods.get(purchase.getProductId());
					// Reports the paid amount to compliance using the same micros / 10000 scale as
					// QuerySkuDetails. The product must be in allGoods.
					TapTapCompliance.submitPayment((int)(productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 10000), null);
					defaultCall(call, 1, "消耗成功");
				}
			});

		} else {
            // Third-party payments are confirmed by PayAgent, which expects tokenID to be JSON.
            PayAgent.instance.ConfirmPay(activity, tokenID, call);
		}
	}

	@Override
	public void DealMissingOrder(Activity activity, String jsonStr, BiConsumer<Integer, String> consumer) {
		// With thirdPay set, nothing is recovered and success is reported with an empty string.
		if (thirdPay) {
			defaultCall(consumer, 1, "");
			return;
		}

		// Unfinished purchases are returned as a JSON list of YlPayInfo and cached so ConfirmPay
		// can finish them. Every entry is appended, so a purchase already cached by Pay can appear
		// twice, and ConfirmPay takes the first match.
		tapTapIAP().queryUnfinishedPurchaseAsync(new PurchasesResponseListener(){
			@Override
			public void onQueryPurchasesResponse(TapPaymentResult tapPaymentResult, List<Purchase> list) {
				if (tapPaymentResult.getResponseCode() != TapPaymentResponseCode.OK) {
					defaultCall(consumer, 2, new YlErr("漏单错误:" + tapPaymentResult.getResponseCode()).toJson());
					return;
				}
				if (list == null || list.isEmpty()) {
					defaultCall(consumer, 1, "");
					return;
				}

				// 缓存未完成订单, 供后续消耗
				List<YlPayInfo> orders = new ArrayList<>();
				for (Purchase purchase : list) {
					purchaseList.add(purchase);

					YlPayInfo payInfo = new YlPayInfo();
					payInfo.setOrderId(purchase.getObfuscatedAccountId());
					payInfo.setStoreOrder(purchase.getOrderId());
					payInfo.setToken(purchase.getPurchaseToken());
					payInfo.setExtInfo(JsonUtils.toJSONString(purchase));
					orders.add(payInfo);
				}
				defaultCall(consumer, 1, JsonUtils.toJSONString(orders));
			}
		});
	}
	
    @Override
	public void SetLogoutEvent(BiConsumer<Integer, String> call) {
	}
    
    @Override
    public void CallCustom(Activity activity, String funcName, String jsonStr, BiConsumer<Integer, String> call) {
    	// ExitGame and CheckForceUpdate never invoke call. OpenTapTap reports 1 or 2, and any
    	// other name goes to the base class.
    	if("ExitGame".equals(funcName)){
    		LogUtils.d("调用taptap exit");
    		TapTapCompliance.exit();
    	}else if(funcName.equals("CheckForceUpdate")){
			TapTapUpdate.checkForceUpdate();
    	}else if("OpenTapTap".equals(funcName)){
    		// jsonStr is handed to TapTapRep.open unchanged.
    		TapTapRep.open(jsonStr, new TapRepResultCallback() {
		            @Override
		            public void onRepSuccess() {
		                defaultCall(call, 1, "");
		            }
		
		            @Override
		            public void onRepFail(int exceptionCode, String exceptionDescription) {
		                defaultCall(call, 2, "errmsg = " + exceptionDescription);
		            }
		    });
    	}else{
            super.CallCustom(activity, funcName, jsonStr, call);
    	}
    }
    
    /**
     * Maps a compliance result code to its message text. Unlisted codes get the generic
     * unknown-error text.
     */
    private String CheckError(int error) {
		switch (error){
			case 1000:
				return "退出防沉迷认证及检查，当开发者调用 Exit 接口时或用户认证信息无效时触发，游戏应返回到登录页 1000";
			case 9002:
				return "实名过程中点击了关闭实名窗，游戏可重新开始防沉迷认证 9002";
			case 1001:
				return "用户点击切换账号，游戏应返回到登录页 1001";
			case 500:
				return "正常进入游戏";
			case 1100:
				return "当前用户因触发应用设置的年龄限制无法进入游戏，该回调的优先级高于 1030，触发该回调无弹窗提示 1100";
			case 1050:
				return "用户无可玩时长，此时用户只能退出游戏或切换账号 1050";
			case 1030:
				return "用户当前时间无法进行游戏，此时用户只能退出游戏或切换账号 1030";
			case 1200:
				return "数据请求失败，游戏需检查当前设置的应用信息是否正确及判断当前网络连接是否正常 1200";
		}
		return "未知错误";
	}
}
