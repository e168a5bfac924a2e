/*
 * Static add, subtract and multiply that go through BigDecimal so that decimal inputs combine
 * exactly.
 */
package cn.com.huangwei.mathUtil;

import java.math.BigDecimal;

/**
 * 精确的十进制运算，避免 double 直接运算的误差（如 0.1 + 0.2）
 */
public class MathUtil {

	public static double add(double v1, double v2) {
		// valueOf reads each double's shortest decimal string, so add(0.1, 0.2) gives 0.3.
		return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double sub(double v1, double v2) {
		return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double mul(double v1, double v2) {
		return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
	}
}
