package app.encoding;

import java.security.MessageDigest;

/**
 * 定位中心接口的 apiKey：机构ID与授权码拼接后的 MD5（大写十六进制）
 */
public class ApiKeyGenerator {

	public static String createApiKey(String orgId, String authKey) throws Exception {
		String source = (orgId == null ? "" : orgId) + (authKey == null ? "" : authKey);
		byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
		StringBuilder key = new StringBuilder();
		for (byte b : digest) {
			key.append(String.format("%02X", b & 0xff));
		}
		return key.toString();
	}

}
