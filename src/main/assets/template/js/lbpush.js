// Reports the rich-media template's play state to the app (LbPushWebView.onPlayStatus):
// 1 tapped, 5 paused, 7 ended; times in seconds.
(function () {
    function report(status) {
        var m = document.querySelector('video, audio');
        var t = m ? Math.floor(m.currentTime) : 0;
        if (window.lbpush) lbpush.onPlayStatus(status, t, t);
    }
    document.addEventListener('click', function () { report(1); });
    document.addEventListener('DOMContentLoaded', function () {
        var m = document.querySelector('video, audio');
        if (!m) return;
        m.addEventListener('pause', function () { if (!m.ended) report(5); });
        m.addEventListener('ended', function () { report(7); });
    });
})();
