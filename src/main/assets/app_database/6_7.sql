-- Brand kit: user logos
CREATE TABLE IF NOT EXISTS UserLogoTable (id INTEGER PRIMARY KEY AUTOINCREMENT, logoName TEXT, logoFile TEXT);
