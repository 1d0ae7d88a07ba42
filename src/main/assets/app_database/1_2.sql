-- Favourites
ALTER TABLE TemplateTable ADD COLUMN isFavorite INTEGER;
ALTER TABLE TemplateTable ADD COLUMN favorites_at INTEGER;
