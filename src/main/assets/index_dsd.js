// 客显页面：收到的脚本可调用 show(html) 把内容显示在 #content 中
function show(html) {
    document.getElementById('content').innerHTML = html;
}
