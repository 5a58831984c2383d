<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>kids cafe</title></head><body>
<ul class="type01">
<li>
<span id="Name">책나무 북카페</span>
<span id="Type">북카페</span>
<span id="Tel">02-530-0301</span>
<span id="Addr">서울특별시 서초구 반포대로 15</span>
<span id="Lat">37.4837</span>
<span id="Long">127.0110</span>
<span id="Web">http://booktree.example/</span>
<span id="Sub">그림책 / 보드게임</span>
<span id="Time">평일 09:00-18:00 / 토요일 10:00-17:00</span>
<span id="Fee">1인 6,000원 / 음료 포함</span>
<span id="Info">그림책이 많은 키즈 북카페</span>
<span id="Bus">740번 서초역 하차 / 지하철 2호선 서초역 4번 출구</span>
<span id="Image1">sc1a</span>
<span id="Image2">sc1b</span>
<span id="Image3">sc1c</span>
</li>
<li>
<span id="Name">풍선나라 키즈카페</span>
<span id="Type">키즈카페</span>
<span id="Tel">02-530-0302</span>
<span id="Addr">서울특별시 서초구 양재대로 88</span>
<span id="Lat">37.4702</span>
<span id="Long">127.0380</span>
<span id="Web">http://balloon.example/</span>
<span id="Sub">에어바운스 / 카페</span>
<span id="Time">매일 10:30-20:30</span>
<span id="Fee">2시간 13,000원</span>
<span id="Info">에어바운스가 있는 키즈카페</span>
<span id="Bus">462번 양재역 하차</span>
<span id="Image1">sc2a</span>
<span id="Image2">sc2b</span>
<span id="Image3">sc2c</span>
</li>
</ul>
</body></html>
