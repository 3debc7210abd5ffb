/*
 * Stand-in for the Newland mPOS payment app's pay service (another app on the terminal, bound with the
 * action com.newland.mypayservice; not served). Each call is answered from its arguments: the order
 * named by merchant and external order number, unpaid unless a test sets paid.
 */
package com.newland.mpos.jsums.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.newland.jsums.paylib.model.NLResult;
import com.newland.jsums.paylib.model.OrderInfo;
import com.newland.jsums.paylib.model.Orders;

import java.util.ArrayList;

public class PayService extends Service {
    public static final int SUCCESS = 6000;
    public static final int UNPAID = -1;
    public static boolean paid;

    @Override
    public IBinder onBind(Intent intent) {
        return new AidlService.Stub() {
            @Override
            public NLResult synchronize(String appAccessKeyId, String mrchNo, String extOrderNo, String signature) {
                return result(order(mrchNo, extOrderNo, null));
            }

            @Override
            public NLResult alpaySynchronize(String appAccessKeyId, String mrchNo, String extOrderNo, String signature) {
                return result(order(mrchNo, extOrderNo, null));
            }

            @Override
            public NLResult alpaySynchronize4Res(String appAccessKeyId, String mrchNo, String extOrderNo, String signature) {
                return result(order(mrchNo, extOrderNo, null));
            }

            @Override
            public NLResult wechatSynchronize(String appAccessKeyId, String mrchNo, String extOrderNo, String signature) {
                return result(order(mrchNo, extOrderNo, null));
            }

            @Override
            public NLResult queryOrders(String appAccessKeyId, String mrchNo, String extOrderNo, int startIndex, int pageSize,
                                        String ext01, String ext02, String ext03, String orderStatus, String signature) {
                OrderInfo order = order(mrchNo, extOrderNo, null);
                Orders orders = new Orders();
                orders.startIndex = startIndex;
                orders.pageSize = pageSize;
                orders.orders = new ArrayList<>();
                if (startIndex <= 1 && (orderStatus == null || orderStatus.isEmpty() || orderStatus.equals(order.orderStatus))) {
                    orders.orders.add(order);
                }
                orders.totalSize = orders.orders.size();
                return new NLResult(paid ? SUCCESS : UNPAID, orders);
            }

            @Override
            public NLResult queryBillInfo(String appAccessKeyId, String mrchNo, String extOrderNo, String orderNo, String signature) {
                return result(order(mrchNo, extOrderNo, orderNo));
            }
        };
    }

    private static NLResult result(OrderInfo order) {
        return new NLResult(paid ? SUCCESS : UNPAID, order);
    }

    private static OrderInfo order(String mrchNo, String extOrderNo, String orderNo) {
        OrderInfo order = new OrderInfo();
        order.setMrchNo(mrchNo);
        order.setExtOrderNo(extOrderNo);
        order.setOrderNo(orderNo);
        order.setOrderStatus(paid ? "paid" : "unpaid");
        return order;
    }
}
