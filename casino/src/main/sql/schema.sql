-- The casino's database: tables and stored procedures (PostgreSQL).
-- Load with: psql -d casino -f casino/src/main/sql/schema.sql

-- The next free id; player and game ids both come from it.
CREATE TABLE OriginCounter (origin_id int NOT NULL);
INSERT INTO OriginCounter VALUES (1);

CREATE TABLE player_info (
  player_id int PRIMARY KEY,
  login_name varchar(100) NOT NULL UNIQUE,
  mode int NOT NULL DEFAULT 0          -- PlayerDB.IDLE / PLAYING
);

CREATE TABLE bank (
  player_id int PRIMARY KEY,
  num_chips int NOT NULL DEFAULT 0,
  state int NOT NULL DEFAULT 1         -- 1 registered, 2 seated, 3 cards dealt
);

CREATE TABLE game_table (
  game_id int PRIMARY KEY,
  status int NOT NULL DEFAULT 0,       -- 1 while a game runs
  current_game_state int NOT NULL DEFAULT 0
);

CREATE TABLE game_players (
  game_id int NOT NULL,
  player_id int NOT NULL,
  current_bet int NOT NULL DEFAULT 0
);

CREATE TABLE player_hand (
  game_id int NOT NULL,
  player_id int NOT NULL,              -- a dealer is 10000 + game_id
  card_id int NOT NULL
);

-- Requests already applied: one row for each player, procedure and transaction number.
CREATE TABLE casino_transaction (
  player_id int NOT NULL,
  procedure_name varchar(20) NOT NULL,
  transaction_id int NOT NULL,
  PRIMARY KEY (player_id, procedure_name, transaction_id)
);

-- Returns the counter and advances it.
CREATE FUNCTION getNewID() RETURNS int AS $$
  UPDATE OriginCounter SET origin_id = origin_id + 1 RETURNING origin_id - 1;
$$ LANGUAGE sql;

-- Registers a player with a bank row in state 1. The same id and name again returns the id;
-- a name that another id holds returns -1.
CREATE FUNCTION addPlayer(login_name varchar, playerID int, casino_transaction int) RETURNS int AS $$
DECLARE holder int;
BEGIN
  SELECT p.player_id INTO holder FROM player_info p WHERE p.login_name = addPlayer.login_name;
  IF holder IS NOT NULL THEN
    RETURN CASE WHEN holder = addPlayer.playerID THEN holder ELSE -1 END;
  END IF;
  INSERT INTO player_info (player_id, login_name, mode) VALUES (addPlayer.playerID, addPlayer.login_name, 0);
  INSERT INTO bank (player_id, num_chips, state) VALUES (addPlayer.playerID, 0, 1);
  RETURN addPlayer.playerID;
END $$ LANGUAGE plpgsql;

-- Seats the player in a new game of its own and returns the game's id.
CREATE FUNCTION getOpenGame(player_id int, casino_transaction int) RETURNS int AS $$
DECLARE game int := getNewID();
BEGIN
  INSERT INTO game_table (game_id, status, current_game_state) VALUES (game, 0, 0);
  INSERT INTO game_players (game_id, player_id, current_bet) VALUES (game, getOpenGame.player_id, 0);
  RETURN game;
END $$ LANGUAGE plpgsql;

CREATE PROCEDURE insertCard(player_id int, game_id int, card_id int) AS $$
  INSERT INTO player_hand (game_id, player_id, card_id) VALUES (insertCard.game_id, insertCard.player_id, insertCard.card_id);
$$ LANGUAGE sql;

-- Adds amount (negative to take chips) to the balance and returns the new balance. A request
-- seen before under the same player, procedure and transaction number leaves it as it is.
CREATE FUNCTION changeChips(player int, proc varchar, casino_transaction int, amount int) RETURNS int AS $$
DECLARE balance int;
BEGIN
  INSERT INTO casino_transaction VALUES (player, proc, casino_transaction) ON CONFLICT DO NOTHING;
  IF FOUND THEN
    UPDATE bank SET num_chips = num_chips + amount WHERE bank.player_id = player;
  END IF;
  SELECT num_chips INTO balance FROM bank WHERE bank.player_id = player;
  RETURN balance;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION buyChips(player_id int, amount int, casino_transaction int) RETURNS int AS $$
  SELECT changeChips(player_id, 'buyChips', casino_transaction, amount);
$$ LANGUAGE sql;

CREATE FUNCTION addChips(player_id int, amount int, casino_transaction int) RETURNS int AS $$
  SELECT changeChips(player_id, 'addChips', casino_transaction, amount);
$$ LANGUAGE sql;

CREATE FUNCTION subtractChips(player_id int, amount int, casino_transaction int) RETURNS int AS $$
  SELECT changeChips(player_id, 'subtractChips', casino_transaction, -amount);
$$ LANGUAGE sql;
