version 1;
CREATE TABLE fz (
    user_id TEXT NOT NULL,
    doctor_id TEXT NOT NULL,
    send_time INTEGER NOT NULL
);
