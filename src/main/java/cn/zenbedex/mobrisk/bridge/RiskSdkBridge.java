/*
 * Bridges the app's TDRiskOption and callback types to a risk SDK that is reached only through
 * reflection, with every class name, method name and map key stored as an encoded hex string that
 * decode() turns back into text at run time. init() turns the options into a key/value map and
 * hands it to the SDK along with the application Context from AppContext. The two setter methods
 * wrap the app callbacks in dynamic proxies so the SDK can call them through its own interface
 * types. Failures in every public method are turned into a JSON description by buildErrorInfo()
 * and logged, and sometimes returned or delivered as well.
 */
package cn.zenbedex.mobrisk.bridge;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.mobrisk.TDErrorCodeCallback;
import cn.zenbedex.mobrisk.TDRiskCallback;
import cn.zenbedex.mobrisk.TDRiskOption;
import cn.zenbedex.mobrisk.callback.ErrorCodeCallbackHandler;
import cn.zenbedex.mobrisk.callbackproxy.CallbackInvocationHandler;
import cn.zenbedex.mobrisk.util.AppContext;
import cn.zenbedex.mobrisk.util.Logger;
import cn.zenbedex.mobrisk.util.Reflection;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RiskSdkBridge {
	/**
	 * Any IllegalArgumentException is rethrown with only its message. Every other failure,
	 * including a missing class, is logged as the error JSON, and init then does nothing.
	 */
	public static void init(TDRiskOption options) {
		try {

			Class<?> riskSdkClass = Class
					.forName(decode(
							"4a58150f4e545c56444e151a5a5f434853581f084e585c55173d5e5973575e4f",
							112));

			Map<String, Object> initData = new HashMap<String, Object>();
			initData.put(
					decode("59797b6e797f4554646369", 77),
					options.getPartnerCode());
			initData.put(
					decode("4a677170716d60", 78),
					options.getCountry());
			initData.put(
					decode("4803123d261c0e", 55), options.getAppKey());
			initData.put(
					decode("446f607d76777559447e7a6c776b6c", 72),
					decode("1d51565657575d", 110));

			// setPlatform changes the caller's options object as a side effect. When both an
			// enterprise URL and a domain are set, the domain branch runs second, so its platform
			// value is the one that remains.
			if (!TextUtils.isEmpty(options.getEnterpriseUrl())) {
				initData.put(
						decode("4a1d0d0c100939210c15", 46),
						options.getEnterpriseUrl());
				options.setPlatform(decode("593a2b39", 14));
				initData.put(
						decode("595c4d5552495d5f", 101),
						decode("59415042", 117));
			}

			if (!TextUtils.isEmpty(options.getDomain())) {
				initData.put(
						decode(
								"4d1b121c1817",
								53),
						options.getDomain());
				options.setPlatform(decode("59657466", 81));
				initData.put(
						decode(
								"596f7e66617a6e6c",
								86),
						decode("597b6a78", 79));
			}

			if (!TextUtils.isEmpty(options.getAppName())) {
				initData.put(
						decode(
								"684d5c534d535054",
								121),
						options.getAppName());
			}

			if (!TextUtils.isEmpty(options.getClientKey())) {
				initData.put(
						decode(
								"487a6b776e61697e766d6a5a5d66",
								78),
						options.getClientKey());
			}

			if (!TextUtils.isEmpty(options.getCustomProcessName())) {
				initData.put(
						decode("4a5f4f4e62664b54454f5f49", 108),
						options.getCustomProcessName());
			}

			if (!TextUtils.isEmpty(options.getChannel())) {
				initData.put(
						decode("4a181a1c13181a", 54),
						options.getChannel());
			}

			if (!TextUtils.isEmpty(options.getCollectLevel())) {
				initData.put(
						decode("4a1a15161f10013d251f05051f", 51),
						options.getCollectLevel());
			}

			// The numeric options are added only when they are non-zero, so a zero value leaves
			// the SDK to choose its own setting instead of receiving 0.
			if (options.getHttpTimeOut() != 0) {
				initData.put(
						decode("41776b6f4440766f63515b716a", 78),
						options.getHttpTimeOut());
			}

			if (options.getBlackBoxMaxSize() != 0) {
				initData.put(decode("4b6f6c6369686c7646536d786a7b727e", 68),
						options.getBlackBoxMaxSize());
			}

			if (options.getWaitTime() != 0) {
				initData.put(decode("5e425c497f7f49505c", 113),
						options.getWaitTime());
			}

			// Each of these flags adds a fixed true or false entry only when the getter returns
			// true. When it returns false, no entry is added at all.
			if (options.getForceTLSVersion()) {
				initData.put(decode("4f52464a5d617043447772484c5a415d5a6a615054585552", 126),
						false);
			}

			if (options.getDebugger()) {
				initData.put(decode("425a5d586b6359484a585a4f", 125), true);
			}

			if (options.getRunningTasks()) {
				initData.put(decode("5b120e1512121c2d3e00070d212f1e1a161b1c", 48), false);
			}

			if (options.getInstallPackageList()) {
				initData.put(decode("400913091b030e323f0c0604080c183825010d0007", 43), false);
			}

			if (options.getGPS()) {
				initData.put(decode("5a352f3402153a2e", 8), true);
			}

			if (options.getReadPhone()) {
				initData.put(decode("5b3f2c2d1307302f2923121223272b2621", 13), false);
			}

			if (options.getSensor()) {
				initData.put(decode("7a7e435554557f63474b4641", 109), false);
			}

			if (options.getAlwaysDemotion()) {
				initData.put(decode("4845535e5042647349404a53554e49", 109), options.getAlwaysDemotion());
			}

			if (options.getUseDemotionData()) {
				initData.put(decode("5c2d3d11102a232930362d2a", 14), options.getUseDemotionData());
			}

			// Unlike the single-branch flags above, these two options always add an entry, with
			// false when the option is disabled and true otherwise.
			if (options.isWifiMacDisable()) {
				initData.put(decode("5e180909222a04202d0905080f", 35), false);
			} else {
				initData.put(decode("5e6d7c7c575f7155587c707d7a", 86), true);
			}

			if (options.isGoogleAidDisable()) {
				initData.put(decode("4e5c545c5f5d6e6a5c596f6e5f5b575a5d", 113), false);
			} else {
				initData.put(decode("4e2d252d2e2c1f1b2d281e1f2e2a262b2c", 0), true);
			}

			initData.put(decode("4a6a7a7b677e4e4e746a7c6e7a7e", 89), options.getCustomMessage());
			// A null or empty env from the options is passed on as "".
			String env = "";
			if (!TextUtils.isEmpty(options.getEnv())) {
				env = options.getEnv();
			}

			// The whole map is logged at debug level before the SDK call, so every value placed in
			// it appears in the log.
			Logger.d(decode("46716a73686f732774", 75) + initData.toString());

			// The target object passed is null, and the argument types must match the SDK method's
			// signature (Context, String, Map) exactly for the lookup to succeed.
			Reflection.invoke(riskSdkClass, null,
					decode("4035352f110c2f2e150d362f34332f", 23),
					new Class[] { Context.class, String.class, Map.class },
					new Object[] { AppContext.getContext(), env, initData });

		} catch (Throwable t) {
			if (t instanceof IllegalArgumentException) {
				throw new IllegalArgumentException(t.getMessage());
			}
			Logger.w(String.valueOf(buildErrorInfo(t)));
		}
	}

	/**
	 * Returns the SDK's result cast to String. On any failure it returns the string form of the
	 * error JSON instead, so a caller cannot tell a real id from an error by its type.
	 */
	public static String getDeviceId() {
		String result = null;
		try {
			result = (String) Reflection
					.invokeStatic(decode("4a7f322869737b716369323d7d78646f747f382f697f7b72301a797e54707968", 87), null,
					decode("46022830100819", 38),
					AppContext.getContext());
		} catch (Throwable t) {
			result = String.valueOf(buildErrorInfo(t));
			Logger.w(decode("4e746740587b747e5f5b61346c", 83) + result);

		}
		return result;
	}

	/**
	 * The proxy is created with the SDK class's own ClassLoader so that the interface it
	 * implements is the same type the SDK method expects. A null callback passes null to the SDK.
	 */
	public static void setRiskCallback(TDRiskCallback callback) {
		try {
			Class<?> riskSdkClass = Class
					.forName(decode("4a6c213b7a606862707a212e6e6b777c676c2b3c7a6c686123096a6d47636a7b", 68));
			Class<?> callbackCls = Class
					.forName(decode("4a79342e6f757d77656f343b7b7e626972793e296f797d743633736e6563281c7f7a5679747a77767c", 81));

			Object impl = null;
			if (callback != null) {
				CallbackInvocationHandler handler = new CallbackInvocationHandler(callback);
				impl = Proxy.newProxyInstance(
						riskSdkClass.getClassLoader(),
						new Class[] { callbackCls },
						handler);
			}

			Reflection.invoke(riskSdkClass,
					null,
					decode("466a4058786071", 78),
					new Class[] { Context.class, callbackCls },
					new Object[] { AppContext.getContext(), impl });
		} catch (Throwable t) {
			// The failure is reported to the caller through onEvent with the error JSON. This
			// happens only when a callback was supplied.
			if (callback != null) {
				String result = String.valueOf(buildErrorInfo(t));
				Logger.w(decode("4e3d2e0911323d371612287d25", 26) + result);
				callback.onEvent(result);
			}
		}
	}
	
	/**
	 * This works like setRiskCallback, but the SDK method takes no Context argument.
	 */
	public static void setErrorCodeCallback(TDErrorCodeCallback callback) {
		try {
			Class<?> riskSdkClass = Class
					.forName(decode("4a6a273d7c666e64767c2728686d717a616a2d3a7c6a6e67250f6c6b41656c7d", 66));
			Class<?> callbackCls = Class
					.forName(decode("4a1a574d0c161e14060c5758181d010a111a5d4a0c1a1e175550100d06004b7f1c1d350621391a151f3e3a002c3b1c1631351a171914151f", 50));

			Object impl = null;
			if (callback != null) {
				ErrorCodeCallbackHandler handler = new ErrorCodeCallbackHandler(callback);
				impl = Proxy.newProxyInstance(
						riskSdkClass.getClassLoader(),
						new Class[] { callbackCls },
						handler);
			}

			Reflection.invoke(riskSdkClass,
					null,
					decode("5a21260c161c00372a2a061b3c361e122d30263c3c20", 18),
					new Class[] { callbackCls },
					new Object[] { impl });

		} catch (Throwable t) {
			// Here the failure is only logged and is never passed to the supplied callback.
			String result = String.valueOf(buildErrorInfo(t));
			Logger.w(decode("5a0c0b213b312d1a07072b36111b333f001d0b11110d5200", 63) + result);
		}
	}
	
	/**
	 * @param throwable Throwable对象
	 * @return 异常具体信息
	 */
	private static JSONObject buildErrorInfo(Throwable throwable) {
		// If anything inside fails, an empty JSONObject is returned, so callers always get an
		// object back. A null message is handled by org.json's put, which drops the key instead of
		// storing null.
		try {
			JSONObject errorInfo = new JSONObject();
			errorInfo.put(decode("5b2132242a37", 19),
					throwable.getLocalizedMessage());
			errorInfo.put(decode("5d07031f", 47), throwable.getClass().getName());
			// The scan stops at the first stack frame whose class name contains the decoded
			// fragment, so at most one frame is recorded. If no frame matches, that key is left
			// out.
			for (StackTraceElement element : throwable.getStackTrace()) {
				if (element.getClassName().contains(decode("4a400d17564c444e5c560d0e4f405d565755", 104))) {
					errorInfo.put(decode("5a2c3e2923", 14), element.toString());
					break;
				}
			}

			return errorInfo;

		} catch (Throwable t) {
			return new JSONObject();
		}
	}

	// Hex string, then each byte XORed with the previous decoded byte and a key derived from seed
	private static String decode(String hex, int seed) {
		try {
			// Only lowercase hex digits are recognised, and with an odd length the last character
			// is ignored.
			int len = hex.length() / 2;
			char[] hexChars = hex.toCharArray();
			byte[] result = new byte[len];
			for (int i = 0; i < len; i++) {
				int k = i * 2;
				result[i] = (byte) ("0123456789abcdef".indexOf(hexChars[k]) << 4 | "0123456789abcdef".indexOf(hexChars[k + 1]));
			}
			byte key = (byte) (seed ^ 0x25);
			// Example with the input "2a41" and seed 0x24: key = 0x24^0x25 = 0x01. The first byte
			// becomes 0x2a^0x29 = 0x03, and the second becomes 0x41^0x03^0x01 = 0x43. Each byte
			// depends on the byte decoded just before it.
			result[0] ^= 0x29;
			byte prev = result[0];
			for (int i = 1; i < result.length; i++) {
				result[i] = (byte) ((result[i] ^ prev) ^ key);
				prev = result[i];
			}
			return new String(result, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
