// 页面端 JS 桥：WebViewJavascriptBridge.callHandler(name, data, callback) 把调用放入队列并通知原生，
// 原生取回队列（_fetchQueue），处理后用 _handleMessageFromNative 按 callbackId 回传结果。
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var queue = [];
    var callbacks = {};
    var nextId = 1;
    var frame = document.createElement('iframe');
    frame.style.display = 'none';
    document.documentElement.appendChild(frame);

    function callHandler(handlerName, data, responseCallback) {
        var message = {handlerName: handlerName, data: data};
        if (responseCallback) {
            message.callbackId = 'cb_' + (nextId++) + '_' + new Date().getTime();
            callbacks[message.callbackId] = responseCallback;
        }
        queue.push(message);
        frame.src = 'g5bridge://__QUEUE_MESSAGE__/';
    }

    function _fetchQueue() {
        var messages = queue;
        queue = [];
        return messages;
    }

    // 回调不删除：异步接口（如登录、重新申请 token）可能再次回传
    function _handleMessageFromNative(message) {
        var callback = callbacks[message.responseId];
        if (callback) {
            callback(message.responseData);
        }
    }

    window.WebViewJavascriptBridge = {
        callHandler: callHandler,
        _fetchQueue: _fetchQueue,
        _handleMessageFromNative: _handleMessageFromNative
    };
    var event = document.createEvent('Events');
    event.initEvent('WebViewJavascriptBridgeReady');
    document.dispatchEvent(event);
})();
