(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var callbacks = {};
    var handlers = {};
    var uniqueId = 1;

    function callHandler(handlerName, data, responseCallback) {
        var message = {handlerName: handlerName, data: typeof data === 'string' ? data : JSON.stringify(data || {})};
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            callbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        window.TelderixBridgeNative.send(JSON.stringify(message));
    }

    function keepLife(responseData) {
        try {
            return JSON.parse(JSON.parse(responseData).data).keepLife === true;
        } catch (e) {
            return false;
        }
    }

    function _handleMessageFromNative(message) {
        var callback = callbacks[message.responseId];
        if (!callback) {
            return;
        }
        if (!keepLife(message.responseData)) {
            delete callbacks[message.responseId];
        }
        callback(message.responseData);
    }

    window.WebViewJavascriptBridge = {
        callHandler: callHandler,
        registerHandler: function (name, handler) { handlers[name] = handler; },
        _handleMessageFromNative: _handleMessageFromNative
    };
    var event = document.createEvent('Events');
    event.initEvent('WebViewJavascriptBridgeReady');
    event.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(event);
})();
