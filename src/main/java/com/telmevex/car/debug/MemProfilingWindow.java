/*
 * Shows a floating debug panel of memory figures in megabytes. Each update refreshes the shared
 * MemoryHelper snapshot and then posts a task to the handler, so the view work runs on the
 * handler's thread rather than inside update. removeView fills the layout's TextViews with system
 * free memory and the app limit from that snapshot, and with VM and native heap sizes read live
 * from Runtime and Debug.
 */
package com.telmevex.car.debug;

import android.os.Debug;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.log.MemoryHelper;

public class MemProfilingWindow extends DebugService {
	/**
	 * These label prefixes are null until loadStrings has run, and removeView joins them to
	 * numbers with +, so a missing call shows the text "null" rather than throwing.
	 */
	private String vmUsedLabel; // app虚拟机使用
	private String vmAllocLabel; // app虚拟机申请
	private String vmFreeLabel; // app虚拟机剩余
	private String systemFreeLabel; // 系统实时可用
	private String appLimitLabel; // app内存上限
	private String nativeMaxLabel; // 保留+空闲+使用
	private String nativeAllocLabel; // 使用
	private String nativeFreeLabel; // 空闲
	private String appTotalLabel; // app总和

	@Override
	protected int getLayoutId() {
		return R.layout.debug_window_mem;
	}

	/**
	 * These overrides, with getX and getY both returning 0, give the panel left-top gravity and a
	 * wrap-content size.
	 */
	@Override
	int getGravity() {
		return Gravity.LEFT | Gravity.TOP;
	}

	@Override
	protected int getHeight() {
		return LayoutParams.WRAP_CONTENT;
	}

	@Override
	protected int getWidth() {
		return LayoutParams.WRAP_CONTENT;
	}

	@Override
	protected int getX() {
		return 0;
	}

	@Override
	protected int getY() {
		return 0;
	}

	@Override
	protected void loadStrings() {
		vmUsedLabel = getResources().getString(R.string.mem_vm_used);
		vmAllocLabel = getResources().getString(R.string.mem_vm_alloc);
		vmFreeLabel = getResources().getString(R.string.mem_vm_free);
		systemFreeLabel = getResources().getString(R.string.mem_system_free);
		appLimitLabel = getResources().getString(R.string.mem_app_limit);
		nativeMaxLabel = getResources().getString(R.string.mem_native_max);
		nativeAllocLabel = getResources().getString(R.string.mem_native_alloc);
		nativeFreeLabel = getResources().getString(R.string.mem_native_free);
		appTotalLabel = getResources().getString(R.string.mem_app_total);
	}

	@Override
	long getInterval() {
		return 1000;
	}

	@Override
	protected void update() {
		// createSingleton is called ahead of getInstance on every update; refresh renews the
		// availableMemMb and memoryClass fields that removeView prints.
		MemoryHelper.createSingleton(this);
		MemoryHelper.getInstance().refresh();

		addView2();
	}

	private void addView2() {
		// A new MemUpdateTask is built around this window for each update.
		handler.post(new MemUpdateTask(this));
	}

	final void removeView() {
		// 系统绝对信息
		TextView tvFreeSys = (TextView) view.findViewById(R.id.mem_1); // 系统空闲
		DebugUtils.checkNotNull(tvFreeSys);
		// Free system memory comes from the snapshot taken in update, not from a live query.
		tvFreeSys.setText(systemFreeLabel + format.format(MemoryHelper.getInstance().availableMemMb) + "M");

		((TextView) view.findViewById(R.id.mem_2)).setText(appLimitLabel + MemoryHelper.getInstance().memoryClass + "M"); // 内存上限

		TextView tvVmAlloc = (TextView) view.findViewById(R.id.mem_4); // vm申请(非虚拟内存)
		// Bytes become megabytes by dividing by 1024*1024, e.g. a total of 50331648 bytes gives
		// 48.0.
		float vmAlloc = ((float) Runtime.getRuntime().totalMemory()) / (1024*1024);
		tvVmAlloc.setText(vmAllocLabel  + format.format(vmAlloc) + "M");

		// VM used is allocated minus free: 48.0 allocated and 12.0 free put 36.0 on mem_5.
		float vmFree = ((float) Runtime.getRuntime().freeMemory()) / (1024*1024);
		((TextView) view.findViewById(R.id.mem_5)).setText(vmUsedLabel + format.format(vmAlloc - vmFree) + "M"); // vm使用
		((TextView) view.findViewById(R.id.mem_6)).setText(vmFreeLabel + format.format(vmFree) + "M"); // vm空闲

		TextView tvNativeMax = (TextView) view.findViewById(R.id.mem_7); // 保留+空闲+使用
		// Native heap size, allocated and free are read from android.os.Debug and converted to
		// megabytes the same way.
		float nativeTotal = ((float) Debug.getNativeHeapSize()) / (1024*1024);
		tvNativeMax.setText(nativeMaxLabel + format.format(nativeTotal) + "M");

		TextView tvNativeAlloc = (TextView) view.findViewById(R.id.mem_8); // 使用
		// nativeAlloc is kept because the app total on mem_3 adds it to VM used, e.g. 36.0 + 20.0
		// = 56.0; native free is left out of that sum.
		float nativeAlloc = ((float) Debug.getNativeHeapAllocatedSize()) / (1024*1024);
		tvNativeAlloc.setText(nativeAllocLabel + format.format(nativeAlloc) + "M");

		TextView tvNativeFree = (TextView) view.findViewById(R.id.mem_9); // 空闲
		float nativeFree = ((float) Debug.getNativeHeapFreeSize()) / (1024*1024);
		tvNativeFree.setText(nativeFreeLabel + format.format(nativeFree) + "M");

		((TextView) view.findViewById(R.id.mem_3)).setText(appTotalLabel + format.format(vmAlloc - vmFree + 0 + nativeAlloc) + "M"); // app总和
	}
}
