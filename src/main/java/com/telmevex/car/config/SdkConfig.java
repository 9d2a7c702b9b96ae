package com.telmevex.car.config;

import com.telmevex.thirdparty.report.Report;

/**
 * 所用的第三方SDK。
 */
public class SdkConfig {

	// 数据分析SDK
	public static Report.ReportSdkType reportSdkType = Report.ReportSdkType.TALKING_GAME;
}
