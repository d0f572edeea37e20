// 页面共用的脚本

// 值为空或只有空白时为true
function isSpace(s) {
    return /^\s*$/.test(s);
}

// 提交时禁用表单的按钮，以免重复提交；输入项不禁用，仍然提交
function DisableAll(theForm) {
    for (var i = 0; i < theForm.elements.length; i++) {
        var e = theForm.elements[i];
        if (e.type == "submit" || e.type == "reset" || e.type == "button")
            e.disabled = true;
    }
}
