<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>kids cafe</title></head><body>
<ul class="type01">
<li>
<span id="Name">하늘정원 키즈카페</span>
<span id="Type">키즈카페</span>
<span id="Tel">02-470-0201</span>
<span id="Addr">서울특별시 강동구 천호대로 301</span>
<span id="Lat">37.5386</span>
<span id="Long">127.1237</span>
<span id="Web">http://haneul.example/</span>
<span id="Sub">모래놀이 / 역할놀이</span>
<span id="Time">평일 10:00-19:00 / 주말 휴무</span>
<span id="Fee">2시간 10,000원</span>
<span id="Info">모래놀이터가 있는 키즈카페</span>
<span id="Bus">340번 천호역 하차 / 지하철 5호선 천호역 6번 출구</span>
<span id="Image1">gd1a</span>
<span id="Image2">gd1b</span>
<span id="Image3">gd1c</span>
</li>
<li>
<span id="Name">뭉게구름 놀이터</span>
<span id="Type">실내놀이터</span>
<span id="Tel">02-470-0202</span>
<span id="Addr">서울특별시 강동구 고덕로 44</span>
<span id="Lat">37.5551</span>
<span id="Long">127.1543</span>
<span id="Web">X</span>
<span id="Sub">볼풀 / 블록놀이</span>
<span id="Time">매일 10:00-20:00</span>
<span id="Fee">1시간 8,000원</span>
<span id="Info">블록 놀이방이 있는 실내놀이터</span>
<span id="Bus">3411번 고덕역 하차</span>
<span id="Image1">gd2a</span>
<span id="Image2">gd2b</span>
<span id="Image3">gd2c</span>
</li>
</ul>
</body></html>
