// Stand-in for the shop app's backend: accounts, SMS codes, profile, upload, app info and feedback.
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Account extends Api {
	private final Random rnd = new SecureRandom();

	Account(State st) { super(st); }

	@Override
	Map<String, Object> handle(String route, Req r) {
		switch (route) {
			case "loginApp/judgeTele": {
				String un = phone(r, "un");
				boolean taken = st.userByPhone(un) != null;
				if ("2".equals(r.s("type"))) {
					if (!taken) throw fail("该手机号未注册");
				} else if (taken) {
					throw fail("该手机号已注册");
				}
				return ok("手机号可用");
			}
			case "smsApp/sendCode": {
				String un = phone(r, "un");
				boolean reg = "1".equals(r.s("type"));
				if (reg) {
					String want = st.captchas.get(r.sid);
					if (want == null || !want.equals(r.s("imgCode"))) throw fail("图形验证码错误");
					if (st.userByPhone(un) != null) throw fail("该手机号已注册");
				}
				String code = String.format("%06d", rnd.nextInt(1000000));
				st.smsCodes.put(un, code);
				// Prints the code rather than texting it, so a test reads it from the server
				// output.
				System.out.println("SMS to " + un + ": " + code);
				return ok("验证码已发送");
			}
			case "smsApp/judgeCode": {
				String want = st.smsCodes.get(phone(r, "un"));
				if (want == null || !want.equals(r.s("mcode"))) throw fail("验证码不正确");
				return ok("验证成功");
			}
			case "loginApp/userReg": {
				String un = phone(r, "un");
				String pwd = need(r, "pwd", "请输入密码");
				if (st.userByPhone(un) != null) throw fail("该手机号已注册");
				useCode(un, r.s("mcode"));
				State.User u = new State.User();
				u.uid = String.valueOf(st.nextId());
				u.un = un;
				u.telephone = un;
				u.pwd = pwd;
				u.nickname = r.s("nickname");
				st.users.add(u);
				return ok("注册成功");
			}
			case "loginApp/userLogin": {
				State.User u = st.userByPhone(need(r, "un", "请输入用户名"));
				if (u == null || u.pwd == null || !u.pwd.equals(r.s("pwd"))) throw fail("用户名或密码错误");
				u.token = r.s("token");
				return ok("登录成功", "obj", userBean(u));
			}
			case "loginThreeApp/userThirdLogin": {
				String openId = need(r, "uid", "第三方登录失败");
				int type = num(r, "loginType", 0);
				if (type != 1 && type != 2) throw fail("不支持的登录方式");
				State.User u = null;
				for (State.User x : st.users) if (openId.equals(x.openId) && x.loginType == type) u = x;
				if (u == null) {
					u = new State.User();
					u.uid = String.valueOf(st.nextId());
					u.un = (type == 1 ? "qq_" : "wx_") + openId;
					u.openId = openId;
					u.loginType = type;
					u.nickname = r.s("nickname");
					u.imgUrl = r.s("profileImage");
					st.users.add(u);
				}
				u.token = r.s("token");
				Map<String, Object> env = ok("登录成功");
				env.put("data", userBean(u));
				return env;
			}
			case "loginApp/bindTele": {
				State.User u = null;
				for (State.User x : st.users) if (x.un.equals(r.s("un"))) u = x;
				if (u == null) throw fail("用户不存在");
				String tel = phone(r, "telephone");
				State.User other = st.userByPhone(tel);
				if (other != null && other != u) throw fail("该手机号已被绑定");
				useCode(tel, r.s("mcode"));
				u.telephone = tel;
				return ok("绑定成功", "obj", userBean(u));
			}
			case "loginApp/forgetPwd": {
				String un = phone(r, "un");
				State.User u = st.userByPhone(un);
				if (u == null) throw fail("该手机号未注册");
				String pwd = need(r, "pwd", "请输入新密码");
				useCode(un, r.s("mcode"));
				u.pwd = pwd;
				return ok("密码重置成功");
			}
			case "loginApp/userPwd": {
				State.User u = user(r);
				if (u.pwd == null || !u.pwd.equals(r.s("password"))) throw fail("原密码错误");
				String pwd = need(r, "pwd", "请输入新密码");
				if (!pwd.equals(r.s("repwd"))) throw fail("两次输入的新密码不一致");
				u.pwd = pwd;
				return ok("密码修改成功");
			}
			case "loginApp/userLogout": {
				State.User u = userOrNull(r);
				if (u != null) u.token = null;
				return ok("已退出登录");
			}
			case "reqData/profile":
				return ok("获取成功", "obj", userBean(user(r)));
			case "reqData/addProfile": {
				State.User u = user(r);
				if (r.s("logoUrl") != null) u.imgUrl = r.s("logoUrl");
				else if (r.s("nickname") == null) throw fail("昵称不能为空");
				if (r.s("nickname") != null) u.nickname = r.s("nickname");
				return ok("保存成功", "obj", userBean(u));
			}
			case "upData/upfile": {
				byte[] b = r.files.get("file");
				if (b == null || b.length == 0) throw fail("请选择要上传的文件");
				String id = String.valueOf(st.nextId());
				st.uploads.put(id, b);
				Map<String, Object> env = ok("上传成功");
				env.put("path", st.base + "/files/" + id);
				return env;
			}
			case "reqData/version": {
				double cur;
				try {
					cur = Double.parseDouble(r.s("version"));
				} catch (Exception e) {
					cur = 0;
				}
				if (cur >= Double.parseDouble(st.latestVersion)) return ok("已是最新版本");
				return ok("发现新版本" + st.latestVersion, "obj", map("downUrl", st.page("download"), "version", st.latestVersion));
			}
			case "reqData/contact":
				return ok("获取成功", "obj", map("contactUrl", st.page("about")));
			case "reqData/comProblem":
				return ok("获取成功", "obj", map("problemUrl", st.page("faq")));
			case "reqData/contMode": {
				List<Object> l = new ArrayList<>();
				for (State.ContMode c : st.contModes) l.add(map("content", c.content, "imgUrl", st.img(c.img)));
				return ok("获取成功", "items", l);
			}
			case "reqData/addFeedback": {
				State.Feedback f = new State.Feedback();
				f.backCon = need(r, "backCon", "请输入反馈内容");
				State.User u = userOrNull(r);
				f.uid = u == null ? null : u.uid;
				f.time = State.now();
				st.feedbacks.add(f);
				return ok("提交成功，感谢您的反馈");
			}
			default:
				return null;
		}
	}

	private void useCode(String phone, String code) {
		String want = st.smsCodes.get(phone);
		if (want == null || !want.equals(code)) throw fail("短信验证码错误");
		st.smsCodes.remove(phone);
	}

	static Map<String, Object> userBean(State.User u) {
		return map("uid", u.uid, "un", u.un, "pwd", u.pwd, "nickname", u.nickname, "imgUrl", u.imgUrl, "telephone", u.telephone);
	}
}
