/*
 * Holds one page of order query results: a start index, a page size, a total and a list of
 * OrderInfo. It is parcelled as three ints followed by the list. Its JSON comes from
 * ResultData.toJsonString, where the three ints are always emitted (0 becomes "0") and the list
 * becomes a bracketed string of each order's JSON.
 */
package com.newland.jsums.paylib.model;

import android.os.Parcel;

import com.newland.jsums.paylib.utils.Utils;

import java.util.List;

public class Orders extends ResultData {

	private static final String TAG = "Orders";
	/**
	 * 起始查询页
	 */
	@OrdReq(declare = "startIndex", joinSign = true)
	public int startIndex;
	/**
	 * 每页订单数
	 */
	@OrdReq(declare = "pageSize", joinSign = true)
	public int pageSize;
	/**
	 * 总页数
	 */
	@OrdReq(declare = "totalSize", joinSign = true)
	public int totalSize;

	/**
	 * 订单信息列表
	 */
	@OrdReq(declare = "orders", joinSign = true)
	public List<OrderInfo> orders;

	public Orders() {
		super();
	}

	/**
	 * Reads fields in the order writeToParcel writes them. The list needs OrderInfo's class loader
	 * so each element can be rebuilt through OrderInfo.CREATOR.
	 */
	public Orders(Parcel src) {
		startIndex = src.readInt();
		pageSize = src.readInt();
		totalSize = src.readInt();
		orders=src.readArrayList(OrderInfo.class.getClassLoader());
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public List<OrderInfo> getOrderInfos() {
		return orders;
	}

	public void setOrderInfos(List<OrderInfo> orders) {
		this.orders = orders;
	}

	@Override
	public String toString() {
		return "Orders [startIndex=" + startIndex + ", pageSize=" + pageSize
				+ ", totalSize=" + totalSize + ", orderInfos=" + orders + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Orders> CREATOR = new Creator<Orders>() {
		@Override
		public Orders createFromParcel(Parcel source) {
			return new Orders(source);
		}

		@Override
		public Orders[] newArray(int size) {
			return new Orders[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(startIndex);
		dest.writeInt(pageSize);
		dest.writeInt(totalSize);
		// writeList writes each OrderInfo as a Parcelable value, which is why reading requires the
		// class loader above.
		dest.writeList(orders);
	}

	@Override
	public String getSignData() {
		// Delegates to Utils.getSignData with this page object, including its orders list, so the
		// result reflects the fields as they are at call time.
		return Utils.getSignData(Orders.this);
	}
}
