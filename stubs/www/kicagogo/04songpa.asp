<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>kids cafe</title></head><body>
<ul class="type01">
<li>
<span id="Name">호수공원 키즈카페</span>
<span id="Type">키즈카페</span>
<span id="Tel">02-410-0401</span>
<span id="Addr">서울특별시 송파구 올림픽로 240</span>
<span id="Lat">37.5110</span>
<span id="Long">127.1000</span>
<span id="Web">http://lakepark.example/</span>
<span id="Sub">트램펄린 / 기차놀이</span>
<span id="Time">평일 10:00-19:00 / 주말 10:00-20:00</span>
<span id="Fee">2시간 11,000원</span>
<span id="Info">호수가 보이는 키즈카페</span>
<span id="Bus">30번 잠실역 하차 / 지하철 8호선 잠실역 2번 출구</span>
<span id="Image1">sp1a</span>
<span id="Image2">sp1b</span>
<span id="Image3">sp1c</span>
</li>
<li>
<span id="Name">알록달록 놀이터</span>
<span id="Type">실내놀이터</span>
<span id="Tel">02-410-0402</span>
<span id="Addr">서울특별시 송파구 중대로 77</span>
<span id="Lat">37.4985</span>
<span id="Long">127.1210</span>
<span id="Web">X</span>
<span id="Sub">미술놀이 / 볼풀</span>
<span id="Time">매일 10:00-18:00</span>
<span id="Fee">1시간 7,000원</span>
<span id="Info">미술 놀이를 할 수 있는 실내놀이터</span>
<span id="Bus">3012번 가락시장역 하차</span>
<span id="Image1">sp2a</span>
<span id="Image2">sp2b</span>
<span id="Image3">sp2c</span>
</li>
</ul>
</body></html>
