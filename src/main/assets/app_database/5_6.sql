-- Brand kit: user fonts
CREATE TABLE IF NOT EXISTS UserFontTable (id INTEGER PRIMARY KEY AUTOINCREMENT, fontName TEXT, fontFile TEXT);
