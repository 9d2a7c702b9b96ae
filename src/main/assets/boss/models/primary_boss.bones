joint Before_tire_jt
joint After_tire_jt
joint feidan_01_jt
joint feidan_02_jt
joint feidan_03_jt
joint feidan_04_jt
joint chongzhuang_jt
skin turnleft01 1
skin turnleft02 1
skin turnleft03 1
skin turnright01 1
skin turnright02 1
skin turnright03 1
skin jitter 1
skin gatlinggun 1
skin rise 1
skin down 1
skin recoil 1
v -150 0 -150
v 150 200 150
