skin win 1
skin turnleft 1
skin turnright 1
skin zhua 1
skin shoot 1
skin jiasu 1
skin chaoche 1
