<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>kids cafe</title></head><body>
<ul class="type01">
<li>
<span id="Name">꿈나무 키즈카페</span>
<span id="Type">키즈카페</span>
<span id="Tel">02-555-0101</span>
<span id="Addr">서울특별시 강남구 테헤란로 101</span>
<span id="Lat">37.5006</span>
<span id="Long">127.0364</span>
<span id="Web">http://kkumnamu.example/</span>
<span id="Sub">트램펄린 / 볼풀</span>
<span id="Time">평일 10:00-20:00 / 주말 10:00-21:00</span>
<span id="Fee">2시간 12,000원 / 보호자 5,000원</span>
<span id="Info">영유아 전용 놀이 공간이 있는 키즈카페</span>
<span id="Bus">146번 역삼역 하차 / 지하철 2호선 역삼역 3번 출구</span>
<span id="Image1">gn1a</span>
<span id="Image2">gn1b</span>
<span id="Image3">gn1c</span>
</li>
<li>
<span id="Name">방방 점프랜드</span>
<span id="Type">실내놀이터</span>
<span id="Tel">X</span>
<span id="Addr">서울특별시 강남구 도곡로 202</span>
<span id="Lat">37.4905</span>
<span id="Long">127.0512</span>
<span id="Web">X</span>
<span id="Sub">클라이밍 / 미끄럼틀</span>
<span id="Time">매일 11:00-19:00</span>
<span id="Fee">1시간 9,000원</span>
<span id="Info">초등학생까지 이용할 수 있는 실내놀이터</span>
<span id="Bus">401번 도곡동 하차</span>
<span id="Image1">gn2a</span>
<span id="Image2">gn2b</span>
<span id="Image3">gn2c</span>
</li>
</ul>
</body></html>
