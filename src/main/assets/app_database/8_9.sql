-- Sticker colour, price and background
ALTER TABLE StickerTable ADD COLUMN color INTEGER;
ALTER TABLE StickerTable ADD COLUMN paid INTEGER;
ALTER TABLE StickerTable ADD COLUMN lock INTEGER;
ALTER TABLE StickerTable ADD COLUMN bgColor TEXT;
