package com.melnolix.wllinked.activity.adapter;

/**
 * Per-row order actions, each receiving the row's list position. onSelectionChanged also carries
 * whether the row is now selected: SelectClickListener passes true and DeselectClickListener
 * passes false.
 */
public interface OrderItemActionListener {
	public void onMoveUp(int currentPosition);
	public void onMoveDown(int currentPosition);
	public void onDetail(int currentPosition);
	public void onStatus(int currentPosition);
	public void onImage(int currentPosition);
	public void onSelectionChanged(int currentPosition, boolean isSelected);
	public void onTap(int currentPosition);
	public void onConfirm(int currentPosition);
	public void onCancel(int currentPosition);
	public void onRefresh(int currentPosition);
	public void onRemove(int currentPosition);
	public void onEdit(int currentPosition);
	public void onSave(int currentPosition);
}
