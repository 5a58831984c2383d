<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>apps</title></head><body>
<ul class="type01">
<li>
<span id="Name">아기 동요</span>
<span id="Info">아이와 함께 부르는 동요 모음</span>
<span id="Web">http://store.example/apps/songs</span>
<span id="Image">app1</span>
</li>
<li>
<span id="Name">그림 퀴즈</span>
<span id="Info">그림을 보고 이름을 맞히는 퀴즈</span>
<span id="Web">http://store.example/apps/quiz</span>
<span id="Image">app2</span>
</li>
</ul>
</body></html>
