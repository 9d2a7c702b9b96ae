skin daiji 1
skin jiasu 1
v -30 0 -60
v 30 40 60
