skin daiji 1
skin jiasu 1
