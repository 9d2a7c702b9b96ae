joint Before_luntai_jt
joint After_luntai_jt
v -30 0 -60
v 30 40 60
